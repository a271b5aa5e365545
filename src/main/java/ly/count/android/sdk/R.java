package ly.count.android.sdk;

public final class R {
    private R() {}

    public static final class layout {
        public static final int star_rating_layout = 0x7f0c019c;

        private layout() {}
    }

    public static final class id {
        public static final int ratingBar = 0x7f0903f7;

        private id() {}
    }
}
