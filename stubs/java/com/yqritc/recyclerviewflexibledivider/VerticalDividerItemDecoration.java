// Stand-in for the flexible-divider library's vertical divider (between columns of a horizontal list), written from this app's callers.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;

public class VerticalDividerItemDecoration extends FlexibleDividerDecoration {
    VerticalDividerItemDecoration(Builder b) {
        super(false, b);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {
        public Builder(Context context) {
            super(context);
        }

        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(this);
        }
    }
}
