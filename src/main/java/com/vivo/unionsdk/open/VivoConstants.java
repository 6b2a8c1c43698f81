/*
 * Lists the jump targets used by JumpIndirectCommand and InternalClient.jumpTo.
 */
package com.vivo.unionsdk.open;

public class VivoConstants {
    public enum JumpType { SECRETARY, FORUM }
}
