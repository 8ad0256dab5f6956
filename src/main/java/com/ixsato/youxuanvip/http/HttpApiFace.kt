/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Retrofit turns each annotated method
 * into a request on a path relative to its configured base URL and parses the reply into the
 * declared type. @Query values go into the URL, @Field values of @FormUrlEncoded methods go into a
 * form body, and uploadHeader alone sends a multipart part. Every method but uploadHeader returns
 * an RxJava Observable, which sends nothing until subscribed and sends again on each new
 * subscription. uploadHeader returns a Call that can be executed or enqueued only once.
 */
package com.ixsato.youxuanvip.http

import com.ixsato.android.bean.ScreenBean
import com.ixsato.android.bean.ScreenItemBean
import com.ixsato.youxuanvip.bean.AboutBean
import com.ixsato.youxuanvip.bean.AdBean
import com.ixsato.youxuanvip.bean.CatBean
import com.ixsato.youxuanvip.bean.ClassifyBean
import com.ixsato.youxuanvip.bean.EarningsBean
import com.ixsato.youxuanvip.bean.GoodsInfoBean
import com.ixsato.youxuanvip.bean.GrowValueBean
import com.ixsato.youxuanvip.bean.HotSearchBean
import com.ixsato.youxuanvip.bean.LoadResultBean
import com.ixsato.youxuanvip.bean.MainMenuBean
import com.ixsato.youxuanvip.bean.MainShareBean
import com.ixsato.youxuanvip.bean.MessageBean
import com.ixsato.youxuanvip.bean.NoticeBean
import com.ixsato.youxuanvip.bean.OrderBean
import com.ixsato.youxuanvip.bean.PicBean
import com.ixsato.youxuanvip.bean.PushBean
import com.ixsato.youxuanvip.bean.SearchWordBean
import com.ixsato.youxuanvip.bean.SettleDetailBean
import com.ixsato.youxuanvip.bean.ShareBean
import com.ixsato.youxuanvip.bean.ShareTabBean
import com.ixsato.youxuanvip.bean.SysMessageListBean
import com.ixsato.youxuanvip.bean.TabBean
import com.ixsato.youxuanvip.bean.UserInfoBean
import com.ixsato.youxuanvip.bean.UserOrderBean
import com.ixsato.youxuanvip.bean.VersionBean
import com.ixsato.youxuanvip.bean.WithdrawRecordBean
import com.obrivia.mvp.framelibrary.bean.PageBean

import io.reactivex.Observable

import java.util.ArrayList
import java.util.HashMap

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Every reply is typed as LoadResultBean<T>, with T naming the payload: a single bean, an
 * ArrayList, a PageBean page, a HashMap, Boolean, String or Any. Some paths are served under two
 * verbs, so the annotation, not the path, selects the call. GET user/withdrawal lists records
 * while POST sends a withdrawal. GET and POST search/keyword read and store keywords. GET and POST
 * user/goods read and change the goods log. GET and POST inviteCode look up and bind a code.
 */
interface HttpApiFace {
    /**
     * 导航
     */
    @GET("sys/nav")
    fun getNav(
    ): Observable<LoadResultBean<ArrayList<MainMenuBean>>>

    /**
     * 广告列表
     */
    @GET("ad")
    fun getAd(
    ): Observable<LoadResultBean<AdBean>>

    /**
     * 分类
     */
    @GET("cat")
    fun getCat(
    ): Observable<LoadResultBean<ArrayList<CatBean>>>

    /**
     * The Kotlin parameter is named activity but goes out under the adData query key. getGoodsList
     * sends the same key with a default of "0", whereas here the caller must always supply it. The
     * payload is a list of CatBean, as for getCat.
     */
    @GET("cat/activitycat")
    fun getActivityCat(
        @Query("adData") activity: String
    ): Observable<LoadResultBean<ArrayList<CatBean>>>

    /**
     * Kotlin fills omitted trailing arguments at the call site, so the proxy always receives all
     * six values. Retrofit then adds a query pair for every non-null one, in declaration order,
     * empty strings included. For example, getGoodsList(1, 5, 2) requests
     * goods?p=1&cid=5&order=2&sellerId=&adData=0&userNick=. Because these String parameters are
     * non-null, none of them can be left out of the URL.
     */
    @GET("goods")
    fun getGoodsList(
        @Query("p") p: Int, @Query("cid") cid: Int, @Query("order") order: Int
        , @Query("sellerId") sellerId: String = ""
        , @Query("adData") activity: String = "0"
        , @Query("userNick") userNick: String = ""
    ): Observable<LoadResultBean<PageBean<GoodsInfoBean>>>

    /**
     * 用户信息
     */
    @GET("user/info")
    fun getUserInfo(
    ): Observable<LoadResultBean<UserInfoBean>>

    /**
     * 收益
     */
    @GET("user/profit")
    fun getEarnings(
    ): Observable<LoadResultBean<EarningsBean>>

    /**
     * 微信登录
     */
    @FormUrlEncoded
    @POST("login/wx")
    fun wxLogin(
        @Field("wxdata") wxdata: String
    ): Observable<LoadResultBean<UserInfoBean>>

    /**
     * 绑定微信
     */
    @FormUrlEncoded
    @POST("user/bindingwx")
    fun bindWx(
        @Field("wxdata") wxdata: String
    ): Observable<LoadResultBean<UserInfoBean>>

    /**
     * 获取通用推送
     */
    @GET("push/open")
    fun open(
    ): Observable<LoadResultBean<PushBean>>

    /**
     * 解绑微信
     */
    @POST("user/untyingWx")
    fun untyingWx(
    ): Observable<LoadResultBean<UserInfoBean>>

    /**
     * 获取导航信息
     */
    @GET("sys/usernav")
    fun getUserNav(
    ): Observable<LoadResultBean<ArrayList<TabBean>>>

    /**
     * 获取公告
     */
    @GET("sys/notice")
    fun getNotice(
    ): Observable<LoadResultBean<NoticeBean>>

    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("login/smscode")
    fun getAuthCode(
        @Field("mobile") mobile: String, @Field("smsType") type: String
    ): Observable<LoadResultBean<Any>>

    /**
     * 绑定手机号
     */
    @FormUrlEncoded
    @POST("user/mobile")
    fun bindPhone(
        @Field("mobile") phone: String, @Field("smsCode") smsCode: String
    ): Observable<LoadResultBean<UserInfoBean>>

    /**
     * 绑定支付宝
     */
    @FormUrlEncoded
    @POST("user/alipay")
    fun alipay(
        @Field("alipayName") alipayName: String, @Field("alipayAccount") alipayAccount: String
    ): Observable<LoadResultBean<UserInfoBean>>

    /**
     * 设置密码
     */
    @FormUrlEncoded
    @POST("user/password")
    fun setPassword(@Field("password") password: String): Observable<LoadResultBean<UserInfoBean>>

    /**
     * 绑定邀请码
     */
    @FormUrlEncoded
    @POST("inviteCode")
    fun bindInviteCode(
        @Field("inviteCode") inviteCode: String
    ): Observable<LoadResultBean<UserInfoBean>>

    /**
     * 提现
     */
    @FormUrlEncoded
    @POST("user/withdrawal")
    fun withdrawal(
        @Field("money") money: String
    ): Observable<LoadResultBean<UserInfoBean>>

    /**
     * 提现记录
     */
    @GET("user/withdrawal")
    fun withdrawRecord(
        @Query("status") status: Int
    ): Observable<LoadResultBean<PageBean<WithdrawRecordBean>>>

    /**
     * 团队预估收益
     */
    @GET("user/teamprofit")
    fun teamprofit(
        @Query("siteType") siteType: Int, @Query("userId") userId: Int
    ): Observable<LoadResultBean<UserOrderBean>>

    /**
     * 待结算收益
     */
    @GET("user/earning")
    fun getEarning(
    ): Observable<LoadResultBean<PageBean<SettleDetailBean>>>

    /**
     * 验证手机号是否是手机号
     */
    @GET("user/valimobile")
    fun verifyPhone(
        @Query("mobile") phone: String, @Query("smsCode") smsCode: String
    ): Observable<LoadResultBean<Any>>

    /**
     * 手机登陆
     */
    @FormUrlEncoded
    @POST("login/mobile")
    fun phoneLogin(
        @Field("mobile") mobile: String,
        @Field("smsCode") smsCode: String,
        @Field("udid") udid: String,
        @Field("wxdata") wxdata: String
    ): Observable<LoadResultBean<UserInfoBean>>

    /**
     * 设置消息推送
     */
    @FormUrlEncoded
    @POST("push/setopen")
    fun setOpen(
        @Field("type") type: String, @Field("state") state: Int
    ): Observable<LoadResultBean<ArrayList<String>>>

    /**
     * 读取推送
     */
    @FormUrlEncoded
    @POST("push/read")
    fun read(
        @Field("type") type: String
    ): Observable<LoadResultBean<ArrayList<String>>>

    /**
     * 推送列表
     */
    @GET("push/list")
    fun pushList(
        @Query("type") type: String, @Query("p") p: Int
    ): Observable<LoadResultBean<PageBean<SysMessageListBean>>>

    /**
     * 推送标签
     */
    @GET("push/tabs")
    fun pushTabs(
    ): Observable<LoadResultBean<ArrayList<MessageBean>>>

    /**
     * 设置昵称
     */
    @FormUrlEncoded
    @POST("user/nickname")
    fun setNickName(
        @Field("nickname") nickName: String
    ): Observable<LoadResultBean<UserInfoBean>>

    /**
     * 获取历史搜索
     */
    @GET("search/keyword")
    fun getKeyword(
    ): Observable<LoadResultBean<ArrayList<SearchWordBean>>>

    /**
     * 热门搜索
     */
    @GET("search/reckeyword")
    fun reckeyword(
        @Query("keyword") keyword: String
    ): Observable<LoadResultBean<ArrayList<SearchWordBean>>>

    /**
     * 设置本地历史搜索
     */
    @FormUrlEncoded
    @POST("search/keyword")
    fun setKeyword(
        @Field("keyword") keyword: String
    ): Observable<LoadResultBean<ArrayList<String>>>

    /**
     * 删除本地历史搜索
     */
    @POST("search/delkeyword")
    fun delkeyword(
    ): Observable<LoadResultBean<ArrayList<String>>>

    /**
     * 搜索分类
     */
    @GET("search/screen")
    fun screen(
    ): Observable<LoadResultBean<ArrayList<ScreenBean>>>

    /**
     * 商品列表筛选项
     */
    @GET("search/listorder")
    fun listOrder(
    ): Observable<LoadResultBean<ArrayList<ScreenItemBean>>>

    /**
     * 搜索排序项
     */
    @GET("search/order")
    fun order(
    ): Observable<LoadResultBean<ArrayList<ScreenItemBean>>>

    /**
     * 商品搜索
     */
    @GET("goods/search")
    fun search(
        @Query("p") p: Int, @Query("keyword") keyword: String, @Query("order") order: Int, @Query(
            "tabs"
        ) tabs: Int, @Query("price") price: String, @Query("discount") discount: String
    ): Observable<LoadResultBean<PageBean<GoodsInfoBean>>>


    @POST("user/upteam")
    fun upteam(
    ): Observable<LoadResultBean<UserInfoBean>>

    /**
     * 类别标签
     */
    @GET("search/tabs")
    fun tabs(
    ): Observable<LoadResultBean<ArrayList<TabBean>>>

    /**
     * This is a GET on the same inviteCode path that bindInviteCode POSTs to. Here the code
     * travels as a URL query parameter rather than a form field, and Retrofit URL-encodes it, so
     * spaces or symbols are sent escaped. The reply is parsed as a UserInfoBean.
     */
    @GET("inviteCode")
    fun getInviteCodeUser(
        @Query("inviteCode") inviteCode: String
    ): Observable<LoadResultBean<UserInfoBean>>

    /**
     * 分享搜索链接
     */
    @GET("goods/searchurl")
    fun searchUrl(
        @Query("keyword") keyword: String, @Query("tabs") tabs: Int
    ): Observable<LoadResultBean<ShareBean>>

    /**
     * 商品分享
     */
    @GET("goods/share")
    fun getGoodsShare(
        @Query("id") id: Int, @Query("gtype") goodsType: Int
    ): Observable<LoadResultBean<ShareBean>>

    /**
     * 商品跳转url
     */
    @GET("goods/jumpurl")
    fun getJumpUrl(
        @Query("id") id: Int, @Query("gtype") goodsType: Int
    ): Observable<LoadResultBean<String>>

    /**
     * 获取商品详细信息
     */
    @GET("goods/detail")
    fun getGoodsInfo(
        @Query("iid") iid: String, @Query("gtype") gtype: Int
    ): Observable<LoadResultBean<GoodsInfoBean>>

    /**
     * 获取相似商品
     */
    @GET("goods/similarRec")
    fun getSimilarGoods(
        @Query("iid") iid: String
    ): Observable<LoadResultBean<ArrayList<GoodsInfoBean>>>

    /**
     * 添加取消收藏
     */
    @FormUrlEncoded
    @POST("user/goods")
    fun setUserGoods(
        @Field("type") type: Int, @Field("id") id: Int, @Field("gtype") goodsType: Int
    ): Observable<LoadResultBean<Boolean>>

    /**
     * 查看是否收藏
     */
    @GET("goods/isfav")
    fun getFavState(
        @Query("iid") iid: String, @Query("gtype") goodsType: Int
    ): Observable<LoadResultBean<Boolean>>

    /**
     * 获取商品记录
     */
    @GET("user/goods")
    fun getGoodslog(
        @Query("type") type: Int, @Query("p") p: Int
    ): Observable<LoadResultBean<PageBean<GoodsInfoBean>>>

    /**
     * 删除商品记录
     */
    @FormUrlEncoded
    @POST("user/delgoods")
    fun delgoods(
        @Field("type") type: Int, @Field("lid") lid: String
    ): Observable<LoadResultBean<ArrayList<GoodsInfoBean>>>

    /**
     * 订单分类
     */
    @GET("user/ordertabs")
    fun ordertabs(
    ): Observable<LoadResultBean<ArrayList<ClassifyBean>>>

    /**
     * 订单列表
     */
    @GET("user/order")
    fun getOrder(
        @Query("siteType") siteType: Int,
        @Query("orderType") orderType: String,
        @Query("status") status: Int,
        @Query("p") p: Int
    ): Observable<LoadResultBean<PageBean<OrderBean>>>

    /**
     * 分享列表
     */
    @GET("share/list")
    fun getMainShareList(
        @Query("p") p: Int, @Query("type") type: Int, @Query("channel") channel: String, @Query(
            "order"
        ) order: Int
    ): Observable<LoadResultBean<PageBean<MainShareBean>>>

    /**
     * 获取分享信息
     */
    @GET("share/share")
    fun getShareData(
        @Query("sid") sid: Int
    ): Observable<LoadResultBean<ShareBean>>

    /**
     * 获取分享栏目
     */
    @GET("share/tabs")
    fun getShareTabs(
    ): Observable<LoadResultBean<ArrayList<ShareTabBean>>>

    /**
     * 获取成长值
     */
    @GET("user/growup")
    fun growup(
    ): Observable<LoadResultBean<GrowValueBean>>

    /**
     * 用户分享主题
     */
    @GET("user/sharethemetabs")
    fun themeTab(
    ): Observable<LoadResultBean<ArrayList<TabBean>>>

    /**
     * 分享主题列表
     */
    @GET("user/sharethemelist")
    fun sharethemeList(
        @Query("type") type: Int
    ): Observable<LoadResultBean<ArrayList<PicBean>>>

    /**
     * 点击分享
     */
    @FormUrlEncoded
    @POST("share/click")
    fun click(
        @Field("sid") sid: Int
    ): Observable<LoadResultBean<String>>

    /**
     * 分享邀请
     */
    @GET("user/invite")
    fun invite(
    ): Observable<LoadResultBean<ArrayList<PicBean>>>

    /**
     * 分享邀请
     */
    @GET("user/invitepic")
    fun invitepic(

            @Query("pic_id") pic_id: Int,
            @Query("type") type: String
    ): Observable<LoadResultBean<String>>

    /**
     * 设置微信号
     */
    @FormUrlEncoded
    @POST("user/wxaccount")
    fun setWXAccount(
        @Field("wxAccount") wxAccount: String
    ): Observable<LoadResultBean<UserInfoBean>>

    /**
     * 上传头像
     */
    @Multipart
    @POST("user/headimg")
    fun uploadHeader(@Part file: MultipartBody.Part): Call<LoadResultBean<String>>

    /**
     * 关于我们
     */
    @GET("sys/about")
    fun about(
    ): Observable<LoadResultBean<AboutBean>>

    /**
     * The payload is a string-keyed map whose values are lists of HotSearchBean. Retrofit hands
     * the full generic return type to its converter, so the nested types survive parsing. A
     * HashMap gives no guaranteed iteration order, so its keys may not come back in the order they
     * had in the response. A caller that needs a fixed order has to sort the keys itself.
     */
    @GET("cat/list")
    fun catList(
    ): Observable<LoadResultBean<HashMap<String, ArrayList<HotSearchBean>>>>

    /**
     * 获取版本号
     */
    @GET("sys/updata")
    fun getVersion(
    ): Observable<LoadResultBean<VersionBean>>

    /**
     * Sends siteType, keyword and p as query parameters and parses the reply as a PageBean of
     * UserInfoBean. Like getGoodsList, pushList, search, getGoodslog, getOrder and
     * getMainShareList, it takes a page number p. withdrawRecord and getEarning also return a
     * PageBean but have no page parameter to send.
     */
    @GET("user/teamuser")
    fun teamuser(
        @Query("siteType") siteType: Int, @Query("keyword") keyword: String, @Query("p") p: Int
    ): Observable<LoadResultBean<PageBean<UserInfoBean>>>

}
