/*
 * Stands in for VerticalTabLayout's q.rorbin.verticaltablayout.widget.ITabView: a small replacement
 * written for this project, holding the tab description types a TabAdapter returns.
 */
package q.rorbin.verticaltablayout.widget;

public interface ITabView {

    /** A tab's text, its size in sp and its colours when checked and when not. */
    class TabTitle {
        private final String content;
        private final int textSize;
        private final int colorSelected;
        private final int colorNormal;

        private TabTitle(Builder builder) {
            content = builder.content;
            textSize = builder.textSize;
            colorSelected = builder.colorSelected;
            colorNormal = builder.colorNormal;
        }

        public String getContent() {
            return content;
        }

        public int getTextSize() {
            return textSize;
        }

        public int getColorSelected() {
            return colorSelected;
        }

        public int getColorNormal() {
            return colorNormal;
        }

        public static class Builder {
            private String content = "";
            private int textSize = 16;
            private int colorSelected = 0xFF607D8B;
            private int colorNormal = 0xFF808080;

            public Builder setContent(String content) {
                this.content = content;
                return this;
            }

            public Builder setTextSize(int sp) {
                this.textSize = sp;
                return this;
            }

            public Builder setTextColor(int colorSelected, int colorNormal) {
                this.colorSelected = colorSelected;
                this.colorNormal = colorNormal;
                return this;
            }

            public TabTitle build() {
                return new TabTitle(this);
            }
        }
    }

    /** A tab icon; the callers give none, so this replacement draws none. */
    class TabIcon {
    }

    /** A tab badge; the callers give none, so this replacement draws none. */
    class TabBadge {
    }
}
