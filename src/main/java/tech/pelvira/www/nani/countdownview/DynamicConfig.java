/*
 * Collects optional colours through a Builder whose Integer fields stay null until set, so a built
 * DynamicConfig can tell unset colours apart. CountdownView.dynamicShow applies timeTextColor only
 * when it is non-null.
 */
package tech.pelvira.www.nani.countdownview;

/**
 * Colours a CountdownView takes through dynamicShow.
 */
public class DynamicConfig {
    final Integer timeTextColor;
    final Integer suffixTextColor;

    private DynamicConfig(Builder builder) {
        timeTextColor = builder.timeTextColor;
        suffixTextColor = builder.suffixTextColor;
    }

    public static class Builder {
        private Integer timeTextColor;
        private Integer suffixTextColor;

        public Builder setTimeTextColor(int color) {
            timeTextColor = color;
            return this;
        }

        public Builder setSuffixTextColor(int color) {
            suffixTextColor = color;
            return this;
        }

        public DynamicConfig build() {
            return new DynamicConfig(this);
        }
    }
}
