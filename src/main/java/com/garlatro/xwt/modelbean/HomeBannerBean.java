/*
 * Reply parsed from JSON: code and msg, then a result with four sections named section_0 to
 * section_3. Every section holds a list of lines and every line wraps one data object, so a value
 * is reached by a chain such as
 * getResult().getSection_1().getLines().get(i).getData().getPoster(). Any step in the chain is
 * null when its key is missing, and there are no setters.
 */
package com.garlatro.xwt.modelbean;

import java.util.List;

/**
 * Advertisement page data: one section per slot of the page, each a list of lines.
 */
public class HomeBannerBean {
    private int code;
    private String msg;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Field names must match the reply's keys exactly, underscore included, for a field-name
         * based parser such as Gson to fill them.
         */
        private Section0Bean section_0;
        private Section1Bean section_1;
        private Section2Bean section_2;
        private Section3Bean section_3;

        public Section0Bean getSection_0() {
            return section_0;
        }

        public Section1Bean getSection_1() {
            return section_1;
        }

        public Section2Bean getSection_2() {
            return section_2;
        }

        public Section3Bean getSection_3() {
            return section_3;
        }

        /**
         * Lines of section_0 carry url, link and androidLink, the same three values
         * HomeFragBannerBean holds.
         */
        public static class Section0Bean {
            private List<LinesBeanXXX> lines;

            public List<LinesBeanXXX> getLines() {
                return lines;
            }

            /**
             * The X suffixes only keep the nested class names apart; each section has its own line
             * class and data class.
             */
            public static class LinesBeanXXX {
                private DataBeanXXX data;

                public DataBeanXXX getData() {
                    return data;
                }

                public static class DataBeanXXX {
                    private String url;
                    private String link;
                    private String androidLink;

                    public String getUrl() {
                        return url;
                    }

                    public String getLink() {
                        return link;
                    }

                    public String getAndroidLink() {
                        return androidLink;
                    }
                }
            }
        }

        /**
         * Lines of section_1 carry an id, a poster and a showPic.
         */
        public static class Section1Bean {
            private List<LinesBeanXX> lines;

            public List<LinesBeanXX> getLines() {
                return lines;
            }

            public static class LinesBeanXX {
                private DataBeanXX data;

                public DataBeanXX getData() {
                    return data;
                }

                public static class DataBeanXX {
                    private int id;
                    private String poster;
                    private String showPic;

                    public int getId() {
                        return id;
                    }

                    public String getPoster() {
                        return poster;
                    }

                    public String getShowPic() {
                        return showPic;
                    }
                }
            }
        }

        /**
         * Lines of section_2 and section_3 carry only a poster; the classes have the same shape
         * but are separate types, so a list of one cannot be passed where the other is expected.
         */
        public static class Section2Bean {
            private List<LinesBeanX> lines;

            public List<LinesBeanX> getLines() {
                return lines;
            }

            public static class LinesBeanX {
                private DataBeanX data;

                public DataBeanX getData() {
                    return data;
                }

                public static class DataBeanX {
                    private String poster;

                    public String getPoster() {
                        return poster;
                    }
                }
            }
        }

        public static class Section3Bean {
            private List<LinesBean> lines;

            public List<LinesBean> getLines() {
                return lines;
            }

            public static class LinesBean {
                private DataBean data;

                public DataBean getData() {
                    return data;
                }

                /**
                 * Innermost type of section_3; its poster is a plain string and is null when the
                 * key is absent.
                 */
                public static class DataBean {
                    private String poster;

                    public String getPoster() {
                        return poster;
                    }
                }
            }
        }
    }
}
