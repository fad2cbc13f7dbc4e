/*
 * Carries request parameters for chat calls: the sender, receiver, content and type of a live
 * message, paging and search settings for offline message lists, and fields for friend
 * applications. It only stores values through getters and setters, with nothing validated or
 * derived.
 */
package com.garlatro.xwt.modelbean.im;

public class SendConetBean {

    //实时聊天
    private int friendid; //对方ID
    private int formuserid;//from用户id
    private int touserid;//to用户id
    private String content;//发送内容
    private int type;//消息类型
    /**
     * Read and written through getFrom/setFrom, and toId through getTo/setTo, so these accessor
     * names differ from the fields; formuserid and touserid are separate fields with their own
     * accessors.
     */
    private int fromid;//聊天发起方ID
    private int toId;//聊天接收方ID
    //获取离线消息列表
    private int topic;
    private int userid;//当前用户ID

    //获取离线消息内容
    private Integer start = null;//分页开始位置
    /**
     * Defaults to an empty string rather than null, so getSearch returns non-null unless
     * setSearch(null) is called.
     */
    private String search = "";//搜索
    /**
     * Page size is 10 until setLimit changes it.
     */
    private int limit = 10;//数量
    private int groupiden;

    //申请好友
    private int state;

    private String reply;

    private int applyuserid;

    private String postscript;//好友申请附言

    public String getPostscript() {
        return postscript;
    }

    public void setPostscript(String postscript) {
        this.postscript = postscript;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public int getApplyuserid() {
        return applyuserid;
    }

    public void setApplyuserid(int applyuserid) {
        this.applyuserid = applyuserid;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getTopic() {
        return topic;
    }

    public void setTopic(int topic) {
        this.topic = topic;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    /**
     * Returns Integer because start stays null until one of the setStart overloads stores a value.
     */
    public Integer getStart() {
        return start;
    }

    /**
     * An int argument picks this overload, so it always stores a number; only the Integer overload
     * below can set start back to null.
     */
    public void setStart(int start) {
        this.start = start;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getGroupiden() {
        return groupiden;
    }

    public void setGroupiden(int groupiden) {
        this.groupiden = groupiden;
    }

    public int getFormuserid() {
        return formuserid;
    }

    public void setFormuserid(int formuserid) {
        this.formuserid = formuserid;
    }

    public int getTouserid() {
        return touserid;
    }

    public void setTouserid(int touserid) {
        this.touserid = touserid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFrom() {
        return fromid;
    }

    public void setFrom(int from) {
        this.fromid = from;
    }

    public int getTo() {
        return toId;
    }

    public void setTo(int to) {
        this.toId = to;
    }

    public int getFriendid() {
        return friendid;
    }

    public void setFriendid(int friendid) {
        this.friendid = friendid;
    }

    /**
     * Integer overload: setStart(null) resolves here and clears the paging start, while
     * setStart(5) resolves to the int overload above.
     */
    public void setStart(Integer start) {
        this.start = start;
    }
}
