package win.smartown.android.library.tableLayout;

public final class R {
    public static final class attr {
        public static final int backgroundColorSelected = 0x7f0101ed;
        public static final int tableColumnPadding = 0x7f0101e8;
        public static final int tableDividerColor = 0x7f0101e7;
        /**
         * <p>Must be a dimension value, which is a floating point number
         * appended with a unit such as <code>"14.5sp"</code>.
         * Available units are px (pixels), dp (density-independent pixels),
         * sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).</p>
         * <p>This may also be a reference to a
         * {@link android.R.styleable#Theme theme}
         * attribute or attribute resource containing a dimension value.</p>
         *
         * @attr ref win.smartown.android.library.tableLayout.R.styleable#TableLayout_tableDividerSize
         */
        public static final int tableDividerSize = 0x7f0101e6;
        /**
         * <p>Must be one of the following constant values.</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <thead>
         * <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
         * </thead>
         * <tr><td><code>equallyDivide</code></td><td></td><td></td></tr>
         * <tr><td><code>auto</code></td><td></td><td></td></tr>
         * </table>
         *
         * @attr ref win.smartown.android.library.tableLayout.R.styleable#TableLayout_tableMode
         */
        public static final int tableMode = 0x7f0101e4;
        public static final int tableRowHeight = 0x7f0101e5;
        public static final int tableTextColor = 0x7f0101eb;
        public static final int tableTextColorSelected = 0x7f0101ec;
        /**
         * <p>Must be one of the following constant values.</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <thead>
         * <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
         * </thead>
         * <tr><td><code>center</code></td><td></td><td></td></tr>
         * <tr><td><code>leftCenter</code></td><td></td><td></td></tr>
         * <tr><td><code>rightCenter</code></td><td></td><td></td></tr>
         * </table>
         *
         * @attr ref win.smartown.android.library.tableLayout.R.styleable#TableLayout_tableTextGravity
         */
        public static final int tableTextGravity = 0x7f0101e9;
        /**
         * <p>Must be a dimension value, which is a floating point number
         * appended with a unit such as <code>"14.5sp"</code>.
         * Available units are px (pixels), dp (density-independent pixels),
         * sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).</p>
         * <p>This may also be a reference to a
         * {@link android.R.styleable#Theme theme}
         * attribute or attribute resource containing a dimension value.</p>
         *
         * @attr ref win.smartown.android.library.tableLayout.R.styleable#TableLayout_tableTextSize
         */
        public static final int tableTextSize = 0x7f0101ea;
    }

    public static final class id {
        public static final int auto = 0x7f100083;
        public static final int center = 0x7f100084;
        public static final int equallyDivide = 0x7f1000b0;
        public static final int leftCenter = 0x7f1000b1;
        public static final int rightCenter = 0x7f1000b2;
    }

    public static final class string {
        public static final int app_name = 0x7f09005f;
    }

    /**
     * Attributes that can be used with a TableLayout.
     *
     * @see #TableLayout_backgroundColorSelected
     * @see #TableLayout_tableColumnPadding
     * @see #TableLayout_tableDividerColor
     * @see #TableLayout_tableDividerSize
     * @see #TableLayout_tableMode
     * @see #TableLayout_tableRowHeight
     * @see #TableLayout_tableTextColor
     * @see #TableLayout_tableTextColorSelected
     * @see #TableLayout_tableTextGravity
     * @see #TableLayout_tableTextSize
     */
    public static final class styleable {
        /**
         * <p>This symbol is the offset where the {@link win.smartown.android.library.tableLayout.R.attr#backgroundColorSelected}
         * attribute's value can be found in the {@link #TableLayout} array.
         */
        public static final int TableLayout_backgroundColorSelected = 9;
        /**
         * <p>This symbol is the offset where the {@link win.smartown.android.library.tableLayout.R.attr#tableColumnPadding}
         * attribute's value can be found in the {@link #TableLayout} array.
         */
        public static final int TableLayout_tableColumnPadding = 4;
        /**
         * <p>This symbol is the offset where the {@link win.smartown.android.library.tableLayout.R.attr#tableDividerColor}
         * attribute's value can be found in the {@link #TableLayout} array.
         */
        public static final int TableLayout_tableDividerColor = 3;
        /**
         * <p>This symbol is the offset where the {@link win.smartown.android.library.tableLayout.R.attr#tableDividerSize}
         * attribute's value can be found in the {@link #TableLayout} array.
         */
        public static final int TableLayout_tableDividerSize = 2;
        /**
         * <p>This symbol is the offset where the {@link win.smartown.android.library.tableLayout.R.attr#tableMode}
         * attribute's value can be found in the {@link #TableLayout} array.
         */
        public static final int TableLayout_tableMode = 0;
        /**
         * <p>This symbol is the offset where the {@link win.smartown.android.library.tableLayout.R.attr#tableRowHeight}
         * attribute's value can be found in the {@link #TableLayout} array.
         */
        public static final int TableLayout_tableRowHeight = 1;
        /**
         * <p>This symbol is the offset where the {@link win.smartown.android.library.tableLayout.R.attr#tableTextColor}
         * attribute's value can be found in the {@link #TableLayout} array.
         */
        public static final int TableLayout_tableTextColor = 7;
        /**
         * <p>This symbol is the offset where the {@link win.smartown.android.library.tableLayout.R.attr#tableTextColorSelected}
         * attribute's value can be found in the {@link #TableLayout} array.
         */
        public static final int TableLayout_tableTextColorSelected = 8;
        /**
         * <p>This symbol is the offset where the {@link win.smartown.android.library.tableLayout.R.attr#tableTextGravity}
         * attribute's value can be found in the {@link #TableLayout} array.
         */
        public static final int TableLayout_tableTextGravity = 5;
        /**
         * <p>This symbol is the offset where the {@link win.smartown.android.library.tableLayout.R.attr#tableTextSize}
         * attribute's value can be found in the {@link #TableLayout} array.
         */
        public static final int TableLayout_tableTextSize = 6;
        public static final int[] TableLayout = {
                0x7f0101e4, 0x7f0101e5, 0x7f0101e6, 0x7f0101e7,
                0x7f0101e8, 0x7f0101e9, 0x7f0101ea, 0x7f0101eb,
                0x7f0101ec, 0x7f0101ed
        };
    }
}
