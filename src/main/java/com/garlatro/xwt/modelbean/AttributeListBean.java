package com.garlatro.xwt.modelbean;

/**
 * One product attribute: its name and the chosen line.
 */
public class AttributeListBean {
    private String name;
    private LinesBean lines;

    public String getName() {
        return name;
    }

    public LinesBean getLines() {
        return lines;
    }

    public static class LinesBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
