/*
 * Records a titled revision with an enabled flag, a label and a note, assembled through the nested
 * Builder. Its with-methods chain, and build() hands the builder to the constructor, which reads
 * each value through the builder's static accessors. When never set, revision is -1 and enabled is
 * false. After construction, only label and note have setters, although every field is public.
 */
package pay.trade.order;

import app.security.crypto.text.codec.StringCipher;
import app.security.crypto.text.codec.StringDecoder;

public class Snapshot {
    public String title;
    public int revision;
    public boolean enabled;
    public String label;
    public String note;

    public Snapshot(Builder builder) {
        // These defaults are overwritten just below. Because the builder starts with the same
        // values, an untouched builder still yields revision -1 and enabled false.
        this.revision = -1;
        this.enabled = false;
        this.revision = Builder.getRevision(builder);
        this.title = Builder.getTitle(builder);
        this.enabled = Builder.isEnabled(builder);
        this.label = Builder.getLabel(builder);
        this.note = Builder.getNote(builder);
    }

    /**
     * Revision and enabled are printed without quotes, while title, label and note each get a
     * trailing quote. A default builder therefore prints -1, false and three nulls.
     */
    @Override
    public String toString() {
        // Field labels are kept encoded and decoded at runtime.
        return StringCipher.decode(new byte[0], 187) + revision + StringDecoder.decode(new byte[0], 185) + title + '\'' + StringDecoder.decode(new byte[0], 174) + enabled + StringDecoder.decode(new byte[0], 74) + label + '\'' + StringDecoder.decode(new byte[0], 155) + note + '\'' + '}';
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    public int getRevision() {
        return revision;
    }

    public String getLabel() {
        return label;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getTitle() {
        return title;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public static class Builder {
        /**
         * -1 means the revision was never set; withRevision accepts any int, negatives included.
         */
        public int revision = -1;
        public String title;
        public boolean enabled = false;
        public String label;
        /**
         * The note can be supplied only by assigning this public field before build(), or
         * afterwards through Snapshot.setNote.
         */
        public String note;

        public static String getNote(Builder builder) {
            return builder.note;
        }

        public static String getTitle(Builder builder) {
            return builder.title;
        }

        public static boolean isEnabled(Builder builder) {
            return builder.enabled;
        }

        public static String getLabel(Builder builder) {
            return builder.label;
        }

        public static int getRevision(Builder builder) {
            return builder.revision;
        }

        public Builder withLabel(String label) {
            this.label = label;
            return this;
        }

        public Snapshot build() {
            return new Snapshot(this);
        }

        public Builder withRevision(int revision) {
            this.revision = revision;
            return this;
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder withEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }
    }
}
