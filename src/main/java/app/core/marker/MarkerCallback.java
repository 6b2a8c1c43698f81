/*
 * An empty marker type; CdKeyWorker's schedule passes one as the token that tags its pending
 * dialog post.
 */
package app.core.marker;

public interface MarkerCallback {}
