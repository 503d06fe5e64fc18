/*
 * Gathers the server endpoint addresses and the reply state codes as string constants. Each
 * endpoint is built once, when the class loads, by appending a path to one private base address,
 * so changing that base moves every endpoint together. Callers add their own query string. For
 * example, the fragments below send URL_LIST_PRODUCT plus
 * "?productType=...&pageNo=1&teacherKey=..." and compare the parsed stateCode with stateCode200 to
 * choose between showing the list and showing the empty view.
 */
package com.selvebex.ylm.bean;

/**
 * Inside this class a bare Url in an expression means the private base-address field, not the
 * class itself, because Java resolves a simple name to a variable before a type.
 */
public class Url {

    //接口链接
    //主地址
    private static final String Url="https://api.server.example:8881/ylm-client/";
    /**
     * State codes are strings and are matched with equals against the reply's stateCode, so only
     * the exact text "200" counts as success.
     */
    public static final String stateCode200 = "200";
    /**
     * The fragments below test only stateCode200 and treat any other value, these included, as a
     * failed reply.
     */
    public static final String stateCode204 = "204";
    public static final String stateCode205 = "205";
    public static final String stateCode400 = "400";
    public static final String stateCode500 = "500";
    //注册
    public static final String Url_REGISTER = Url + "appuser/a-user!saveAUser.do";
    //登录
    public static final String UrL_LOGIN = Url + "appuser/a-user!userLogin.do";
    //版本更新的接口
    public static final String URL_VERSION = Url + "sys/sys-version!getAppNew.do";

    // 首页接口
    //轮播
    public static final String URL_BRINGUP_INFO = Url + "sys/home-page-list-info!listHomePageInfo.do";
    //首页推荐产品的图片、名字、价钱
    public static final String URL_HOMEPAGE_PUSH = Url+"sys/home-page-list-info!listHomePageInfoPush.do";
    // 育轮星课程 or 育轮星产品
    //育轮星课程哪里学列表
    public static final String URL_AREA_LIST = Url + "sys/area!treeArea.do";
    ///育轮星课程产品列表
    public static final String URL_LIST_PRODUCT = Url + "bs/bs-product!listBsProduct.do";
    //育轮星课程产品展示
    public static final String URL_PRODUCT_VIEW = Url + "bs/bs-product!view.do";
    //育轮星故事
    public static final String URL_PRODUCT_STORY = Url + "sys/area!listTrainingClass.do";
    //育轮星专家列表
    public static final String URL_TEACHER_LIST = Url + "bs/bs-teacher!listBsTeacher.do";
    //育轮星专家展示
    public static final String URL_TEACHER_VIEW = Url + "bs/bs-teacher!view.do";

    //育星梦
    //获取分类列表接口
    public static final String URL_LISTMENUGANG = Url+"sys/area!listMenuGang.do";
    //育轮星商户列表接口
    public static final String URL_CHANGGUAN_LIST = Url+"bs/bs-merchant!listBsMerchant.do";
    //育轮星商户单个展示
    public static final String URL_MERCHANT = Url+"bs/bs-merchant!view.do";

    //育轮币
    //用户每日是否已领取
    public static final String URL_GET_USERMB = Url+"appuser/a-user-mb!getUserMbToday.do";
    //用户每日领取接口
    public static final String URL_SAVE_USERSING = Url+"appuser/a-user-mb!saveUserSing.do";
    //用户育轮币明细接口
    public static final String URL_DETAILS_USERMENG = Url+"appuser/a-user-mb!listUserSing.do";

    //资产管理
    //用户收藏列表接口
    public static final String URL_LIST_COLLE = Url+"appuser/a-user-colle-record!listColleRecord.do";
    //用户取消收藏接口
    public static final String URL_DELETE_USERCOLLE = Url+"appuser/a-user-colle-record!deleteUserColle.do";
    //用户添加收藏接口
    public static final String URL_ADD_COLLE = Url+"appuser/a-user-colle-record!saveUserColle.do";
    //评论列表
    public static final String URL_LIST_EVALUATE = Url+"order/o-evaluate!listOEvaluate.do";
    //地址列表
    public static final String URL_USERADDRESS = Url+"appuser/a-user-address!listUserAddress.do";
    //修改用户默认地址接口
    public static final String URL_UPDADDRESS = Url+"appuser/a-user-address!saveOrUpdAddress.do";

    //用户个人中心
    //获取商户
    public static final String URL_LIST_MERCHANT = Url+"sys/area!listMerchantClass.do";
    //查询用户消息列表
    public static final String URL_MESSAGEINFO_LIST = Url+"appuser/a-user!getAUserMessage.do";

    //消息中心
    //删除消息
    public static final String URL_DELETE_MESSAGEINFO = Url+"appuser/a-user!deleteAUserMessage.do";
    //用户修改个人信息
    //更新用户生日
    public static final String URL_UPDATE_USERBIRTHDAY = Url+"appuser/a-user!updateUserBirthday.do";
    //更新用户性别
    public static final String URL_UPDATE_USERSEX = Url+"appuser/a-user!updateUserSex.do";
    //更新用户昵称
    public static final String URL_UPDATE_USERNICE = Url+"appuser/a-user!updateUserNice.do";
    //更新用户手机号
    public static final String URL_UPDATE__USERPHONE = Url+"appuser/a-user!updateUserPhone.do";
    //更新用户头像
    public static final String URL_UPDATE__USERHEAD = Url+"appuser/a-user!updateUserImg.do";
    //更新用户密码
    public static final String URL_UPDATE_USERPASSWORD = Url+"appuser/a-user!updateUserPassword.do";

    /**
     * The base ends in a slash, so each appended path starts without one; here the result is the
     * base followed directly by appuser/a-user-address!deleteAddress.do.
     */
    public static final String URL_DELETE_ADDRESS = Url+"appuser/a-user-address!deleteAddress.do";

    /**
     * Like the other endpoints it holds no query string, so any parameters must be appended by the
     * caller.
     */
    public static final String URL_QUERY_USERINFO = Url+"appuser/a-user!getAUser.do";

    //用户点赞记录
    public static final String URL_THUMBS_RECORD = Url+"appuser/a-user-thumb-record!thumbsInfo.do";

    //文件上传接口
    public static final String URL_OEVALAUTE = Url+"upload";

    //发送消息
    public static final  String Url_SENDMSG=Url+"sys/send-msg!sendMsg.do";

}
