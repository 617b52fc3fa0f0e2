// Replacement for material-intro's slide (not served), under the names the app calls: a slide with
// a title, a text, an image, a background colour, a call-to-action button and the permissions it
// asks for when it is shown. Built by c_2.b_2.
package e.c.a.k;

import android.view.View;

public class c_2 {
    public final CharSequence title;
    public final CharSequence description;
    public final int imageRes;
    public final int backgroundRes;
    /**
     * Stored, but the IntroActivity here never reads it, so no slide scrolls; in the public
     * library it makes the slide's content scrollable.
     */
    public final boolean scrollable;
    public final CharSequence buttonCtaLabel;
    public final View.OnClickListener buttonCtaClickListener;
    public final String[] permissions;

    private c_2(b_2 builder) {
        title = builder.title;
        description = builder.description;
        imageRes = builder.imageRes;
        backgroundRes = builder.backgroundRes;
        scrollable = builder.scrollable;
        buttonCtaLabel = builder.buttonCtaLabel;
        buttonCtaClickListener = builder.buttonCtaClickListener;
        permissions = builder.permissions;
    }

    public static class b_2 {
        private CharSequence title;
        private CharSequence description;
        private int imageRes;
        private int backgroundRes;
        private boolean scrollable;
        private CharSequence buttonCtaLabel;
        private View.OnClickListener buttonCtaClickListener;
        private String[] permissions = new String[0];

        /** The title. */
        public b_2 c(CharSequence title) {
            this.title = title;
            return this;
        }

        /** The text. */
        public b_2 b(CharSequence description) {
            this.description = description;
            return this;
        }

        /** The image, a drawable resource. */
        public b_2 b(int imageRes) {
            this.imageRes = imageRes;
            return this;
        }

        /** The background, a colour resource. */
        public b_2 a(int backgroundRes) {
            this.backgroundRes = backgroundRes;
            return this;
        }

        /** Whether the slide's content scrolls. */
        public b_2 a(boolean scrollable) {
            this.scrollable = scrollable;
            return this;
        }

        /** The call-to-action button's label. */
        public b_2 a(CharSequence label) {
            this.buttonCtaLabel = label;
            return this;
        }

        /** What the call-to-action button does. */
        public b_2 a(View.OnClickListener listener) {
            this.buttonCtaClickListener = listener;
            return this;
        }

        /** The permissions that the slide asks for. */
        public b_2 a(String[] permissions) {
            this.permissions = permissions;
            return this;
        }

        /** Builds the slide. */
        public c_2 a() {
            // No check is made here; the public builder refuses to build a slide without a
            // background.
            return new c_2(this);
        }
    }
}
