/*
 * Declares the app's HTTP endpoints as a Retrofit interface whose methods each return an RxJava 1
 * Observable, so calling a method builds a request but nothing is sent until the Observable is
 * subscribed. Relative paths resolve against the base URL given to the Retrofit builder. @Query
 * values go into the URL even on POST, while @FormUrlEncoded methods send their @Field values as a
 * form body. Several responses share bean types, and some paths serve more than one method, told
 * apart by the fields sent.
 */
package com.garlatro.xwt.utils;

import com.garlatro.xwt.modelbean.AddressBean;
import com.garlatro.xwt.modelbean.BaseBean;
import com.garlatro.xwt.modelbean.HomeBannerBean;
import com.garlatro.xwt.modelbean.HomeDataBean;
import com.garlatro.xwt.modelbean.HomeNewsBean;
import com.garlatro.xwt.modelbean.HomeOrderMeetRecommendBean;
import com.garlatro.xwt.modelbean.HomeRecommendBean;
import com.garlatro.xwt.modelbean.HomeRecommendSupplierBean;
import com.garlatro.xwt.modelbean.IsLoginBean;
import com.garlatro.xwt.modelbean.LoginBean;
import com.garlatro.xwt.modelbean.MatterialDetailBean;
import com.garlatro.xwt.modelbean.MatterialMallDetailBean;
import com.garlatro.xwt.modelbean.NewsDetailBean;
import com.garlatro.xwt.modelbean.OrderBean;
import com.garlatro.xwt.modelbean.OrderMeetDetailBean;
import com.garlatro.xwt.modelbean.OrderMeetInfoBean;
import com.garlatro.xwt.modelbean.OrderMeetListBean;
import com.garlatro.xwt.modelbean.PersonalInfoBean;
import com.garlatro.xwt.modelbean.ProvinceListBean;
import com.garlatro.xwt.modelbean.RecommendMatterialBean;
import com.garlatro.xwt.modelbean.SearchHistoryBean;
import com.garlatro.xwt.modelbean.ShoesDetailBean;
import com.garlatro.xwt.modelbean.ShoesListBean;
import com.garlatro.xwt.modelbean.ShoesSupplierListBean;
import com.garlatro.xwt.modelbean.ShoesTypeBean;
import com.garlatro.xwt.modelbean.ShoppingTrolleyListBean;
import com.garlatro.xwt.modelbean.SupplierDetailBean;
import com.garlatro.xwt.modelbean.SystemMessageBean;
import com.garlatro.xwt.modelbean.UserAgmentBean;
import com.garlatro.xwt.modelbean.ViewHistoryBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

public interface Api {

    /**
     * A POST with no body: phone, site and country code all travel in the query string.
     */
    @POST("member/valid_phone/send_short_message")
    Observable<LoginBean> getCode(@Query("fromSite") String fromSite,@Query("phone") String phone,@Query("countryCode") String countryCode);

    /**
     * The int type is written into the form body as its decimal text.
     */
    @FormUrlEncoded
    @POST("member/wx/login")
    Observable<LoginBean> wxLogin(@Field("type") int type,@Field("fromSite") String fromSite,@Field("code") String code,@Field("deviceInfo") String deviceInfo);

    @FormUrlEncoded
    @POST("member/valid_auth/password")
    Observable<LoginBean>  verificationPwd(@Field("password") String password);


    @GET("member/logout")
    Observable<BaseBean> loginOut();

    /**
     * This method and the next two post to the same change_password path, and the server tells the
     * email, old-password and phone flows apart by the fields present and the type value. The wire
     * names come from the annotations: newPwd and sureNewPwd go out as pwd and pwdA.
     */
    @FormUrlEncoded
    @POST("member/change_password")
    Observable<BaseBean> emailUpdatePwd(@Field("pwd") String newPwd, @Field("pwdA") String sureNewPwd, @Field("email") String email, @Field("code") String code, @Field("type") int type);

    @FormUrlEncoded
    @POST("member/change_password")
    Observable<BaseBean> changePwd(@Field("type") int type,@Field("oldPwd") String oldPwd,@Field("pwd") String newPwd);

    /**
     * Also sends the app flag, written as the text true or false.
     */
    @FormUrlEncoded
    @POST("member/change_password")
    Observable<BaseBean> phoneUpdatePwd(@Field("pwd") String newPwd, @Field("phone") String phone, @Field("code") String code, @Field("type") int type,@Field("app") boolean app);


    /**
     * Returns LoginBean, while the email code check below returns BaseBean.
     */
    @FormUrlEncoded
    @POST("member/valid_phone/valid_short_message")
    Observable<LoginBean> verificationPhoneCode(@Field("phone") String phone, @Field("code") String code,@Field("countryCode") String countryCode);

    @FormUrlEncoded
    @POST("member/find_password_valid")
    Observable<BaseBean> verificationCode(@Field("email") String email, @Field("code") String code);

    /**
     * The only path here with a .jhtml suffix; Retrofit appends relative paths to the base URL
     * exactly as written.
     */
    @FormUrlEncoded
    @POST("member/find_password.jhtml")
    Observable<BaseBean> findPasswordCode(@Field("email") String email, @Field("fromSite") String fromSite,@Field("app") boolean app);

    /**
     * Both counts come back in the generic BaseBean rather than a dedicated type.
     */
    @GET("app/collection/orderFairs/shoes/count")
    Observable<BaseBean> getCollectNum();

    @GET("app/shoes/enterprise/suppliers")
    Observable<BaseBean> getSupplierNum();

    @GET("app/news/info")
    Observable<NewsDetailBean> getNewsDetail(@Query("id") int newsId);

    /**
     * Shoe and material categories both use ShoesTypeBean, so a change to that class affects both
     * calls.
     */
    @GET("app/shoes/category/listAll")
    Observable<ShoesTypeBean> getShoesType();

    /**
     * Paged search by start and limit. A null name is left out of the URL by Retrofit, so the
     * request then carries only the paging values.
     */
    @GET("app/goods/shoes/page")
    Observable<ShoesListBean> getShoesList(@Query("name")String name ,@Query("start") int start,@Query("limit") int limit);

    @GET("app/shoes/enterprise/page")
    Observable<ShoesSupplierListBean> getShoesSupplierList(@Query("name")String name ,@Query("start") int start,@Query("limit") int limit);

    @GET("app/material/category/listAll")
    Observable<ShoesTypeBean> getMaterialType();

    /**
     * Material goods and material suppliers reuse the shoe list beans, so both responses must keep
     * the same JSON shape.
     */
    @GET("app/goods/material/page")
    Observable<ShoesListBean> getMaterialList(@Query("name")String name ,@Query("start") int start, @Query("limit") int limit);

    @GET("app/material/enterprise/page")
    Observable<ShoesSupplierListBean> getMatterialSupplierList(@Query("name")String name ,@Query("start") int start,@Query("limit") int limit);

    /**
     * News paging has no name filter, only start and limit.
     */
    @GET("app/news/page")
    Observable<HomeNewsBean> getNewsList(@Query("start") int start, @Query("limit") int limit);

    /**
     * Shares its path with pwdLogin; sending code instead of pwd is the only difference between
     * the two login modes.
     */
    @FormUrlEncoded
    @POST("member/app/login")
    Observable<LoginBean> codeLogin(@Field("loginName") String loginName, @Field("code") String code, @Field("deviceInfo") String deviceInfo, @Field("type") int type);

    @FormUrlEncoded
    @POST("member/app/login")
    Observable<LoginBean> pwdLogin(@Field("loginName") String loginName, @Field("pwd") String pwd, @Field("deviceInfo") String deviceInfo, @Field("type") int type);

    @FormUrlEncoded
    @POST("email/send/change_email")
    Observable<LoginBean> sendEmailCode(@Field("fromSite") String fromSite, @Field("email") String email);

    /**
     * Register sends type as a String, while the login methods send an int.
     */
    @FormUrlEncoded
    @POST("app/member/register")
    Observable<LoginBean> register(@Field("countryCode") String countryCode, @Field("mobile")String mobile, @Field("mobileCode") String mobileCode, @Field("password") String password, @Field("type") String type);

    /**
     * A POST with neither body nor parameters.
     */
    @POST("app/shoes/history/clear")
    Observable<BaseBean> cleanHistory();

    /**
     * Search history comes back unpaged, unlike the view history below.
     */
    @GET("app/history/list")
    Observable<SearchHistoryBean> getSearchHistoryList();

    @GET("app/shoes/history/list")
    Observable<ViewHistoryBean> getViewHistoryList(@Query("start") int  start, @Query("limit") int limit);

    //修改邮箱
    @FormUrlEncoded
    @POST("app/member/change_email")
    Observable<BaseBean> changEmail(@Field("email") String email, @Field("code") String code, @Field("authType") String authType, @Field("authCode") String authCode);

    //更换手机号
    @FormUrlEncoded
    @POST("app/member/change_phone")
    Observable<BaseBean> changPhoneNumber(@Field("phone") String phone, @Field("code") String code, @Field("authCode") String authCode, @Field("authType") String authType,@Field("countryCode") String countryCode);

    @GET("app/member/info")
    Observable<PersonalInfoBean> getUserInfo();

    /**
     * Nickname and avatar are sent as query values of a POST, so Retrofit URL-encodes them into
     * the address.
     */
    @POST("app/member/editNickname")
    Observable<BaseBean> updateNickName(@Query("nickname") String nickName);

    @POST("app/member/editAvatar")
    Observable<BaseBean> updateAvater(@Query("avatar") String avater);

    @GET("app/home/getHomeInformation")
    Observable<HomeDataBean> getHomeList();


    /**
     * activityStatus is passed through as a string filter alongside the paging values.
     */
    @GET("app/orderFairs/underway/page")
    Observable<OrderMeetListBean> getOrderMeetList(@Query("activityStatus") String activityStatus, @Query("start") int  start, @Query("limit") int limit);

    @GET("app/goods/shoes/random")
    Observable<HomeRecommendBean> getRecommendList();

    //首页推荐列表
    @GET("app/orderFairs/goods/listRandom")
    Observable<HomeOrderMeetRecommendBean> getHomeRecommendList(@Query("limit") int limit);

    //首页推荐供应商
    @GET("app/shoes/enterprise/page/index")
    Observable<HomeRecommendSupplierBean> getSupplierRecommednList(@Query("start") int  start,@Query("prodLimit") int  prodLimit,@Query("limit") int  limit);

    //省份列表
    @GET("app/address/area/getProvinceList")
    Observable<ProvinceListBean> getProvinceList();

    //城市列表
    @GET("app/address/area/getProvinceChildList")
    Observable<ProvinceListBean> getCityList(@Query("upId") int upId);


    /**
     * pageKey selects which page's banners are returned.
     */
    @GET("app/advertisement/page/data")
    Observable<HomeBannerBean> getHomeBannerData(@Query("pageKey") String pageKey);

    /**
     * The caller builds the whole RequestBody, including its media type, and Retrofit sends it
     * unchanged.
     */
    @POST("app/orderMessage/create")
    Observable<BaseBean> createOrder(@Body RequestBody requestBody);

    @GET("app/orderMessage/page")
    Observable<OrderBean> getOrderList(@Query("start") int  start, @Query("limit") int limit);

    @GET("app/orderMessage/count")
    Observable<BaseBean> getOrderNum();


    @GET("app/orderFairs/info")
    Observable<OrderMeetInfoBean> getOrderMeetInfo(@Query("id") int  id);

    @GET("app/orderFairs/goods/detail")
    Observable<OrderMeetDetailBean> getOrderMeetDetail(@Query("id") int  id);


    /**
     * Collecting sends a single id in the query, while cancleCollect below expects a body built by
     * the caller.
     */
    @POST("app/collection/orderFairs/shoes/collect")
    Observable<BaseBean> collectOrderFairs(@Query("orderFairsShoesId") int orderFairsShoesId);

    @POST("app/collection/orderFairs/shoes/unCollect")
    Observable<BaseBean> cancleCollect(@Body RequestBody requestBody);

    /**
     * Served from the same collection path family as collectOrderFairs and cancleCollect, and
     * paged by start and limit.
     */
    @GET("app/collection/orderFairs/shoes/page")
    Observable<ShoppingTrolleyListBean> getShoppingTrolleyList(@Query("start") int  start, @Query("limit") int limit);

    @GET("app/goods/shoes/get")
    Observable<ShoesDetailBean> getShoesDetail(@Query("id") int  id);

    @GET("app/shoes/enterprise/get")
    Observable<SupplierDetailBean> getSupplierDetail(@Query("id") int  id);

    @GET("app/goods/material/random")
    Observable<RecommendMatterialBean> getRecommendMatterial(@Query("limit") int  limit);

    /**
     * Add and delete come in pairs for shoes and for materials, and each takes the same id in the
     * query string.
     */
    @POST("app/collect/shoes/add")
    Observable<BaseBean> addCollectShoes(@Query("id") int  id);
    @POST("app/collect/shoes/delete")
    Observable<BaseBean> deleteCollectShoes(@Query("id") int  id);

    @POST("app/collect/material/add")
    Observable<BaseBean> addCollectMaterial(@Query("id") int  id);
    @POST("app/collect/material/delete")
    Observable<BaseBean> deleteCollectMaterial(@Query("id") int  id);


    @GET("app/goods/material/get")
    Observable<MatterialDetailBean> getMatterialDetail(@Query("id") int  id);


    @GET("app/material/enterprise/get")
    Observable<MatterialMallDetailBean> getMaterialMallDetail(@Query("id") int  id);


    /**
     * The unread count arrives in BaseBean.
     */
    @GET("app/msg/unread")
    Observable<BaseBean> getSystemMsgUnRead();

    @GET("app/msg/page")
    Observable<SystemMessageBean> getSystemMessageList(@Query("start") int  start, @Query("limit") int limit);

    /**
     * Marks one system message as read by its id.
     */
    @POST("app/msg/read")
    Observable<BaseBean> updateReadStauas(@Query("id") int  id);


    /**
     * id is an Integer so it can be null, and Retrofit drops null query values, so the request
     * then carries only area and detail.
     */
    @POST("app/member/address/edit")
    Observable<BaseBean> updateAddress(@Query("area") String  area, @Query("detail") String detail, @Query("id") Integer id);

    @GET("app/member/address/info")
    Observable<AddressBean> getAddress();


    /**
     * themeId selects which article set is returned.
     */
    @GET("app/article/page")
    Observable<UserAgmentBean> getContent(@Query("themeId") int  themeId);

    @GET("app/member/isLogin")
    Observable<IsLoginBean> isLogin();

    /**
     * The part name carries a filename into the header: Retrofit wraps it as name="…", which
     * yields name="file";filename="test.png", so every upload is labelled test.png whatever the
     * image is.
     */
    @Multipart
    @POST("app/member/upload")
    Observable<LoginBean> uploadImg(@Part("file\";filename=\"test.png") RequestBody imgs);

}
