/*
 * Central table of the app's server addresses plus one helper that fills them in. Each endpoint
 * constant is built once, when the class is initialised, by joining HOST or HTML_HOST with a path
 * and an optional query. The query values are positional format slots written as %1$s, %2$s and so
 * on. Callers pass a template and its values to getFormatUrl. That method URL-encodes each value
 * as UTF-8, turns encoded spaces into %20, and substitutes the values with String.format. HOST and
 * HTML_HOST must be set before the constants that use them, so the order of declaration matters.
 */
package com.garrivio.app.base;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Every member is static, so callers use the class without creating an instance. The slots are
 * numbered, so a value goes to the slot whose number matches its position in the argument list,
 * not to the slot that appears first in the text. Two templates can share a path and still need
 * different argument orders.
 */
public class HttpConfig {

    /**************************** 接口菜单 ****************************/

    public static String HOST = "http://www.app-backend.example/index.php";
    /**
     * Unlike HOST, this address is not joined into any template in this class. It is kept as a
     * separate static value.
     */
    public static String BAIDU_STATIC_MAP_HOST = "http://api.map.baidu.com/staticimage";
    /**
     * XIZ_ABOUTS_URL and the three other XIZ_* page addresses join this value with a page name
     * during class initialisation. Those four are not final, so each can be replaced on its own
     * later. Reassigning HTML_HOST after initialisation does not change them.
     */
    public static String HTML_HOST = "http://api.mobile.webpages.example/app/html";
    /**
     * This is the only field whose type is ServiceType. It starts as null and nothing in this
     * class assigns it.
     */
    public static ServiceType type = null;
    /**
     * This holds the same scheme and host as HOST but without the "/index.php" path. It is never
     * combined with HOST or any template here.
     */
    public static String PICBEF = "http://www.app-backend.example";

    // 获取圈子评论列表
    public final static String EVALUATION_LIST = HOST + "/v1/evaluations?page=%1$s&pagesize=%2$s";

    /**
     * The search text goes in slot 1 and the uid in slot 2. getFormatUrl encodes both, so a search
     * such as "a&b" arrives as "a%26b" and cannot add a query parameter of its own.
     */
    public final static String ANALYSER_LIST = HOST + "/user/api/search?search=%1$s&uid=%2$s";


    /**
     * There are no format slots here. getFormatUrl(MINE_LOGIN) with no values returns the address
     * unchanged, and any values that are passed are ignored by String.format.
     */
    public final static String MINE_LOGIN = HOST + "/user/api/login";

    /**
     * HOST is not a compile-time constant, so this and every other final template is computed at
     * class initialisation. If HOST is reassigned afterwards, these templates keep the original
     * host.
     */
    public final static String RESET_PASSWORD =  HOST +"/user/api/resetPassword";

    // 图片上传
    public final static String UPLOAD_IMG = HOST + "/v1/upload";

    // 更新用户信息
    public final static String ACCOUNT_UPDATE_USER_INFO = HOST + "/v1/account/update_user_info";

    /**
     * This template has one slot. For example, getFormatUrl(ACCOUNT_UPDATE_PASSWORD, "12") gives
     * HOST + "/user/api/editPwd?uid=12".
     */
    public final static String ACCOUNT_UPDATE_PASSWORD = HOST + "/user/api/editPwd?uid=%1$s";

    // 账号绑定
    public final static String APP_BINDING = HOST + "/v1/app/binding";

    /**
     * This template has no slots, like the other fixed addresses, so the result is the same on
     * every call.
     */
    public final static String ACCOUNT_GET_USER_INFO = HOST + "/v1/account/get_user_info";

    // 写日志
    public final static String LOGGING = HOST + "/v1/log";

    // 关于咸者
    public static String XIZ_ABOUTS_URL = HTML_HOST + "/abouts.html";
    // 注册协议
    public static String XIZ_REGIST_RULE_URL = HTML_HOST + "/regist-rule.html";
    // 购买规则
    public static String XIZ_BUY_RULE_URL = HTML_HOST + "/buy-rule.html";
    // 点赞规则
    public static String XIZ_FAVOUR_RULE_URL = HTML_HOST +"/favour-rule.html";

    // 获取验证码
    public final static String GET_CODE = HOST + "/user/api/getCode";

    // 用户注册
    public final static String REGIST = HOST + "/user/api/regist";
    /**********************************************************************  首页模块  **********************************************************************/

    // 路线发布
    public final static String MESSAGES_API_ADDMESSAGES = HOST + "/messages/api/addMessages";

    // 路线转发
    public final static String MESSAGES_API_FORWARDMESSAGES = HOST + "/messages/api/forwardMessages";

    // 路线列表
    public final static String MESSAGES_LIST = HOST + "/messages/api/messagesList?page=%1$s&pageSize=%2$s&type=%3$s&lat=%4$s&lng=%5$s&uid=%6$s&cityid=%7$s";

    // 个人路线列表
    public final static String MY_MESSAGES_LIST = HOST + "/messages/api/myMessagesList?page=%1$s&pageSize=%2$s&uid=%3$s";

    // 好友路线列表
    public final static String FRIEND_MESSAGES_LIST = HOST + "/Messages/Api/hisLists?page=%1$s&pageSize=%2$s&uid=%3$s&fuid=%4$s";

    // 路线点赞
    public final static String MESSAGES_PRAISE = HOST + "/messages/api/praise?id=%1$s&action=%2$s&uid=%3$s";

    // 路线评论列表
    public final static String MESSAGES_REPLYLIST = HOST + "/messages/api/replyList?page=%1$s&pageSize=%2$s&uid=%3$s&id=%4$s";

    // 添加路线评论
    public final static String MESSAGES_ADD_REPLY = HOST + "/messages/api/addReply?id=%1$s&fuid=%2$s&uid=%3$s&content=%4$s&parentid=%5$s";

    // 路线详情
    public final static String MESSAGES_DETAIL = HOST + "/messages/api/detail?id=%1$s&uid=%2$s";

    // 轮播信息
    public final static String MESSAGES_BANNER_LIST = HOST + "/messages/api/bannerList?action=%1$s";

    /**********************************************************************  首页模块  **********************************************************************/

    /**********************************************************************  直播模块  **********************************************************************/

    // 直播列表
    public final static String SHARE_LIST = HOST + "/share/api/shareLists?page=%1$s&pageSize=%2$s&action=%3$s&uid=%4$s&id=%5$s&cityName=%6$s";

    // 添加直播
    public final static String ADD_SHARE = HOST + "/share/api/addShare";

    // 直播转发
    public final static String FORWARD_SHARE = HOST + "/share/api/forwardShare";

    // 直播评论列表
    public final static String SHARE_REPLYLIST = HOST + "/share/api/replyList?page=%1$s&pageSize=%2$s&uid=%3$s&id=%4$s";

    // 添加直播评论
    public final static String SHARE_ADD_REPLY = HOST + "/share/api/addReply?id=%1$s&fuid=%2$s&uid=%3$s&content=%4$s";

    // 直播详情
    public final static String SHARE_DETAIL = HOST + "/share/api/detail?id=%1$s&uid=%2$s";

    // 直播类型
    public final static String GET_CAT = HOST + "/share/api/categoryLists?type=%1$s";

    // 首页置顶点赞
    public final static String GROUP_TOP = HOST + "/share/api/clickGroupsTop?id=%1$s&uid=%2$s&flag=%3$s";

    // 全局首页点赞
    public final static String ALL_GROUP_TOP = HOST + "/Group/api/clickGroupTop?groupid=%1$s&uid=%2$s&flag=%3$s&type=%4$s";

    /**********************************************************************  直播模块  **********************************************************************/

    /**********************************************************************  小组模块  **********************************************************************/

    // 小组列表接口
    public final static String GROUP_LIST = HOST + "/share/api/groupsList?page=%1$s&pageSize=%2$s&action=%3$s&uid=%4$s&cateid=%5$s&lat=%6$s&lng=%7$s";

    /**
     * The path is the same as GROUP_LIST, but the slots are numbered in a different order: action,
     * uid, cateid, lat, lng, then page and pageSize last. Values must follow this order. Passing
     * them in GROUP_LIST's order would put the page number into the action parameter.
     */
    public final static String GROUP_LIST_TWO = HOST + "/share/api/groupsList?action=%1$s&uid=%2$s&cateid=%3$s&lat=%4$s&lng=%5$s&page=%6$s&pageSize=%7$s";

    // 搜索小组列表接口
    public final static String SEARCH_GROUP_LIST = HOST + "/share/api/groupsList?page=%1$s&pageSize=%2$s&action=%3$s&uid=%4$s&name=%5$s";

    // 添加小组
    public final static String ADD_GROUP = HOST + "/share/api/addGroups";

    // 获取小组信息
    public final static String GET_GROUP_INFO = HOST + "/share/api/groupsDetail?id=%1$s&uid=%2$s";

    // 关注小组
    public final static String FOLLOW_GROUP = HOST + "/share/api/follow?id=%1$s&uid=%2$s&action=%3$s";

    // 关注用户
    public final static String FOLLOW_USER = HOST + "/user/api/follow?fuid=%1$s&uid=%2$s&action=%3$s";

    // 拉黑小组
    public final static String ADD_BLACKLIST = HOST + "/share/api/addBlack?id=%1$s&uid=%2$s&action=%3$s";

    // 拉黑用户
    public final static String ADD_USER_BLACKLIST = HOST + "/user/api/addBlack?fuid=%1$s&uid=%2$s&action=%3$s";

    // 拉黑小组
    public final static String ADD_GROUP_BLACKLIST = HOST + "/share/api/addBlack?id=%1$s&uid=%2$s&action=%3$s";

    // 获取用户个人资料
    public final static String GET_USER_INFO = HOST + "/user/api/detail?fuid=%1$s&uid=%2$s";

    // 编辑用户信息
    public final static String EDIT_USER_INFO = HOST + "/user/api/edit?name=%1$s&sign=%2$s&id=%3$s&uid=%4$s";

    // 编辑小组信息
    public final static String EDIT_GROUP_INFO = HOST + "/share/api/edit?name=%1$s&sign=%2$s&id=%3$s&uid=%4$s";

    // 设置默认小组
    public final static String SET_DEFAULT_GROUP = HOST + "/share/api/setDefaultGroups?id=%1$s&uid=%2$s";

    // 点赞
    public final static String ZAN = HOST + "/share/api/praise?id=%1$s&action=%2$s&uid=%3$s";

    // 小组推荐列表
    public final static String CATEGORY_SHARE_LIST = HOST + "/Share/Api/categorysharelists?page=%1$s&pageSize=%2$s&uid=%3$s&id=%4$s";

    // 编辑用户背景
    public final static String EDIT_USER_BACKGROUND = HOST + "/user/api/editBackground";

    // 编辑小组背景
    public final static String EDIT_GROUP_BACKGROUND = HOST + "/share/api/editBackground";

    // 个人添加头像
    public final static String ADD_USER_HEAD = HOST + "/user/api/addHead";

    // 小组添加头像
    public final static String ADD_GROUP_HEAD = HOST + "/share/api/addHead";

    // 个人删除头像
    public final static String DELETE_USER_HEAD = HOST + "/user/api/deleteHead?id=%1$s&uid=%2$s";

    // 小组删除头像
    public final static String DELETE_GROUP_HEAD = HOST + "/share/api/deleteHead?imageid=%1$s&uid=%2$s";

    // 个人黑名单用户列表
    public final static String BLACK_LIST = HOST + "/user/api/blackList?page=%1$s&pageSize=%2$s&uid=%3$s";

    // 拉黑小组列表
    public final static String GROUP_BLACK_LIST = HOST + "/share/api/groupsList?page=%1$s&pageSize=%2$s&uid=%3$s&action=%4$s";

    // 获取举报类型
    public final static String REPORT_LIST = HOST + "/User/api/reportLists?uid=%1$s";

    // 举报
    public final static String REPORT = HOST + "/User/api/report?type=%1$s&otherid=%2$s&content=%3$s&uid=%4$s";

    // 充值
    public final static String RECHARE = HOST + "/user/api/recharege?fee=%1$s&uid=%2$s";

    // 获取用户的VIP权限
    public final static String GET_VIP_INFO = HOST + "/user/api/getMemberUserAccess?uid=%1$s";

    // 获取VIP列表
    public final static String GET_VIP_INFO_LIST = HOST + "/user/api/memberLists?uid=%1$s";

    // 购买会员
    public final static String BUY_VIP = HOST + "/user/api/memberBuytime?month=%1$s&memberid=%2$s&uid=%3$s";

    // 续费
    public final static String RENEW_VIP = HOST + "/user/api/renewFee?month=%1$s&memberid=%2$s&uid=%3$s";

    // 升级VIP
    public final static String CHANGE_VIP = HOST + "/user/api/changeMember?month=%1$s&memberid=%2$s&uid=%3$s";

    // 意见反馈
    public final static String FEED_BACK = HOST + "/user/api/feedback?content=%1$s&uid=%2$s";

    // 搜索用户列表
    public final static String SEARCH_USER_LIST = HOST + "/user/api/search?page=%1$s&pageSize=%2$s&action=%3$s&uid=%4$s&search=%5$s";

    // 设置默认头像
    public final static String SET_DEFAULT_HEADER = HOST + "/user/api/setDefaultHead?id=%1$s&uid=%2$s";

    // 设置默认头像
    public final static String SET_GROUP_DEFAULT_HEADER = HOST + "/share/api/setDefaultHead?imageid=%1$s&uid=%2$s&id=%3$s";

    // 我的关注
    public final static String MY_FOLLOW = HOST + "/User/Api/myfollow?page=%1$s&pageSize=%2$s&uid=%3$s";

    //根据userID查询按钮提示
    public final static String NEW_TIP_LIST = HOST + "/user/api/dotTip?uid=%1$s";

    // 城市列表
    public final static String CITY_LIST = HOST + "/User/Api/citylist";

    /**********************************************************************  小组模块  **********************************************************************/

    /**********************************************************************  购物模块服务地址 *********************************************************************/
    //商品列表
    public final static String GOODS_LIST = HOST+"/Shop/Api/goodsList";

    /**********************************************************************  新组模块  **********************************************************************/
    //创建组行
    public final static String CRATE_GROUP = HOST+"/Group/Api/add?uid=%1$s&name=%2$s&description=%3$s&rule=%4$s&cat_id=%5$s&address=%6$s&lat=%7$s&lng=%8$s";

    //组用户列表
    public final static String GROUP_USER_LIST = HOST+"/Group/Api/groupUserList?uid=%1$s&groupid=%2$s&page=%3$s&pageSize=%4$s";

    //好列表分页
    public final static String HAO_USER_LIST = HOST+"/share/Api/groupsUserLists?uid=%1$s&id=%2$s";

    //新组分类
    public final static String GROUP_CAT_LIST = HOST+"/Group/Api/groupCatList?uid=%1$s&follow=1";

    //选择组分类的行列表
    public final static String SELECT_GROUP_CAT_LIST = HOST+"/Group/Api/groupCatList?uid=%1$s";

    //组列表
    public final static String CATGROUPLIST = HOST+"/Group/Api/catGroupList?page=%1$s&pageSize=%2$s&uid=%3$s&type=%4$s";

    //组关注
    public final static String FOLLOW = HOST+"/Group/Api/follow?uid=%1$s&groupid=%2$s&type=%3$s";
    //我创建的组
    public final static String MECREATEGROUPLIsT = HOST+"/Group/Api/createGroupList?uid=%1$s&fuid=%2$s&lng=%3$s&lat=%4$s&spage=%5$s&pageSize=%6$s";

    //全部的组列表
    public final static String ALLGROUPLIST = HOST+"/group/Api/allGrouplist?uid=%1$s&lng=%2$s&lat=%3$s&page=%4$s&pageSize=%5$s" ;

    //组详情
    public final static String GROUPDETAIL = HOST+"/Group/Api/detail?uid=%1$s&groupid=%2$s";

    // 编辑组
    public final static String EDIT_GROUP = HOST + "/Group/Api/edit?uid=%1$s&groupid=%2$s&logosmall=%3$s&name=%4$s&description=%5$s&cat_id=%6$s&address=%7$s&image=%8$s&rule=%9$s";

    //删除组
    public final static String DELETE_GROUP = HOST+"/Group/Api/delete?uid=%1$s&groupid=%2$s";

    //组留言
    public final static String GROUP_MESSAGE = HOST + "/group/api/getGroupMessage?uid=%1$s&groupid=%2$s&page=%3$s&pageSize=%4$s";

    /*************************************************************************  商铺模块  ********************************************************************/

    //注册供应商
    public final static String REGSUPPLIER = HOST + "/Shop/Api/regSupplier";

    //查看商铺实名状态认证
    public final static String searchShopStatus = HOST + "/Shop/Api/searchShopStatus?uid=%1$s&groups_id=%2$s";

    //商铺收藏
    public final static String COLLECT = HOST + "/Shop/Api/collect?uid=%1$s&sid=%2$s&type=%3$s";

    //供应商列表项
    public final static String SUPPLIERLIST = HOST + "/Shop/Api/supplierList?uid=%1$s&type=%2$s&page=%3$s&pageSize=%4$s&catId=%5$s&lng=%6$s&lat=%7$s" ;

    //添加商品
    public final static String ADDGOODS = HOST + "/Shop/Api/addGoods?" ;

    //删除商品
    public final static String DELETEGOODS = HOST + "/Shop/Api/deleteGoods?uid=%1$s&sid=%2$s&goods_id=%3$s";

    //编辑商品
    public final static String EDITGOODS  = HOST + "/Shop/Api/editGoods" ;

    //商品列表
    public final static String GOODSLIST = HOST + "/Shop/Api/goodsList?uid=%1$s&sid=%2$s&type=%3$s&page=%4$s&pageSize=%5$s";

    //商品详情
    public final static String GOODSDETAIL = HOST + "/Shop/Api/goodsDetail?uid=%1$s&goods_id=%2$s";

    //是否可以支付
    public final static String UPDATEPAYGOODS = HOST + "/Shop/Api/updatePayGoods?uid=%1$s&sid=%2$s&goods_id=%3$s&new_count=%4$s";

    //获取订单信息
    public final static String PAYORDER = HOST + "/Shop/Api/payOrder?uid=%1$s&sid=%2$s&is_balance=%3$s&is_coupon=%4$s";

    //提交订单
    public final static String SUBMITORDER = HOST + "/Shop/Api/submitOrder?uid=%1$s&sid=%2$s&address=%3$s&receiver=%4$s&phone=%5$s&is_balance=%6$s&is_coupon=%7$s&coupon_id=%8$s&is_hdfk=%9$s";

    //买家的订单列表
    public final static String BUYERORDERLIST = HOST + "/Shop/Api/orderList?uid=%1$s&page=%2$s&pageSize=%3$s";

    //卖家订单列表
    public final static String SELLORDERLIST = HOST + "/Shop/Api/supplierOrderList?uid=%1$s&type=%2$s&order_id=%3$s&page=%4$s&pageSize=%5$s";

    //分类列表
    public final static String CATEGORYLISTS = HOST + "/share/api/categoryLists?type=%1$s";

    //买家订单详情
    public final static String ORDERDETAIL =  HOST + "/shop/api/orderDetail?uid=%1$s&orderid=%2$s";

    //支付H5
    public final static String PAY_INDNET = HOST + "/Shop/Api/pay?uid=%1$s&order_no=%2$s";

    //查看售后
    public final static String LOOK_SERVICE = HOST + "/Shop/Api/orderBackInfo?uid=%1$s&order_id=%2$s";

    //买家订单操作
    public final static String ORDEROPERATE = HOST + "/Shop/Api/orderOperate?uid=%1$s&order_id=%2$s&type=%3$s&remark=%4$s&goods_id=%5$s&express_no=%6$s";

    //确认送达订单
    public final static String DELIVERYORDER = HOST + "/Shop/Api/deliveryOrder?uid=%1$s&sid=%2$s&order_id=%3$s";

    //商品评论
    public final static String GOODSCOMMENT = HOST + "/Shop/Api/goodsComment?uid=%1$s&order_id=%2$s&goods_id=%3$s&score=%4$s&content=%5$s";

    //商品评论列表
    public final static String GOODSCOMMENTLIST = HOST + "/Shop/Api/goodsCommentList?uid=%1$s&goods_id=%2$s&page=%3$s&pageSize=%4$s";

    //问题分享详情
    public final static String SHARE_TOPIC_DETAIL = HOST + "/share/api/shareDetail?uid=%1$s&id=%2$s";

    /*************************************************************************  寻找模块  ********************************************************************/

    //创建活动
    public final static String  CREATEMEETING = HOST + "/Find/Api/createActivity";

    //创建资源地址
    public final static String CREATESOURCE = HOST + "/Find/Api/createSource";

    //活动详情
    public final static String MEETINGDETAIL = HOST + "/Find/Api/activityDetail?uid=%1$s&activity_id=%2$s";

    //资源详情
    public final static String SOURCEDETAIL = HOST + "/Find/Api/sourceDetail?uid=%1$s&source_id=%2$s";

    //报名
    public final static String SIGN = HOST + "/Find/Api/sign?uid=%1$s&name=%2$s&activity_id=%3$s&phone=%4$s";

    //活动列表项
    public final static String MEETINGLIST = HOST + "/Find/Api/activityList?uid=%1$s&type=%2$s&page=%3$s&pageSize=%4$s";

    //资源列表项
    public final static String SOURCELIST = HOST + "/Find/Api/sourceList?uid=%1$s&type=%2$s&page=%3$s&pageSize=%4$s";

    //活动评论
    public final static String MEETINGCOMMENT = HOST + "/Find/Api/activityComment?uid=%1$s&activity_id=%2$s&content=%3$s";

    //资源评论
    public final static String SOURCECOMMENT = HOST + "/Find/Api/sourceComment?uid=%1$s&source_id=%2$s&content=%3$s";

    //活动评论列表
    public final static String MEETINGCOMMENTLIST = HOST + "/Find/Api/activityCommentList?uid=%1$s&activity_id=%2$s&page=%3$s&pageSize=%4$s";

    //商家评论接口
    public final static String SHOP_COMMENT = HOST + "/Shop/Api/returnComment?uid=%1$s&sid=%2$s&order_id=%3$s&goods_id=%4$s&intro=%5$s";

    //资源评论列表
    public final static String SOUrCECOMMENTLIST = HOST + "/Find/Api/sourceCommentList?uid=%1$s&source_id=%2$s&page=%3$s&pageSize=%4$s";

    //搜索
    public final static String SEARCH = HOST + "/Find/Api/search?uid=%1$s&search=%2$s&type=%3$s&page=%4$s&pageSize=%5$s";

    //支付
    public final static String PAY = HOST + "/Find/Api/pay?uid=%1$s&pay_price=%2$s&is_balance=%3$s&activity_id=%4$s";

    //添加售后信息
    public final static String AFTER = HOST + "/Shop/Api/supplierOrderBack?uid=%1$s&sid=%2$s&order_id=%3$s&intro=%4$s&status=%5$s&goods_id=%6$s";

    //退款/退货
    public final static String AFTER_PAY = HOST + "/Shop/Api/orderBackMoney?uid=%1$s&sid=%2$s&order_id=%3$s";

    //附近
    public final static String NEARYBY = HOST + "/User/Api/nearby?uid=%1$s&lng=%2$s&lat=%3$s&page=%4$s&pageSize=%5$s";

    //获取用户通讯录
    public final static String PHONEBOOK = HOST + "/User/Api/phoneBook?uid=%1$s&phones=%2$s&names=%3$s";

    //提取佣金
    public final static String EXTRACT = HOST + "/User/Api/extract?uid=%1$s&price=%2$s&account_name=%3$s&account_number=%4$s";

    //我的优惠券列表
    public final static String COUPON = HOST + "/User/Api/myCoupon?uid=%1$s&page=%2$s&pageSize=%3$s";

    /**
     * This template has no slots. Its path uses the lower-case "/user/api" prefix, as the other
     * user endpoints do.
     */
    public final static String PICLIMIT = HOST + "/user/api/member";


    //服务器地址
    public enum ServiceType {
        /**
         * There are two constants. The trailing comma after Prd is legal Java and adds no third
         * value.
         */
        Local,
        Prd,
    }

    // 参数逐个做 URL 编码（空格编码为 %20）后填入地址模板
    public static String getFormatUrl(String base, String... paramValues) {
        // A null varargs array, for example from getFormatUrl(url, (String[]) null), is treated as
        // zero values instead of failing on .length. Calling with no values at all gives an empty
        // array, which also yields zero.
        int count = paramValues == null ? 0 : paramValues.length;
        // The encoded values are collected in a separate Object array because String.format takes
        // Object varargs. Once each element has been encoded, the input array is no longer read.
        Object[] params = new Object[count];
        // Each value is handled on its own. One value falling back to raw text in the catch below
        // does not affect the encoding of the others.
        for (int i = 0; i < count; i++) {
            // The try block covers only the encode call. The exception it catches is the checked
            // one declared by URLEncoder.encode for an unknown charset name.
            try {
                // A null value would make URLEncoder.encode throw NullPointerException, so it is
                // replaced first.
                if (paramValues[i] == null) {
                    // The empty string is written back into the caller's own array. A caller that
                    // passed an explicit array sees its nulls turned into "". In the URL the value
                    // comes out empty, so a null uid in MESSAGES_DETAIL yields "uid=".
                    paramValues[i] = "";
                }
                // Form encoding leaves letters, digits and ".-*_" unchanged, writes a space as
                // "+", and writes every other UTF-8 byte as %XX. For example, "a b&c" becomes
                // "a+b%26c", so '&', '=' and '?' inside a value cannot change the query structure.
                // A single Chinese character becomes three %XX groups.
                params[i] = URLEncoder.encode(paramValues[i], "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset that every Java platform must support, so this branch is not
                // expected to run. If it did, the unencoded text would go into the URL as is.
                params[i] = paramValues[i];
            }
            // Every branch above stores a String, so the cast on the next line holds.
            if (params[i] != null) {
                // replaceAll treats its first argument as a regular expression, so "+" needs
                // escaping. The encoder has already turned a literal plus in the input into "%2B",
                // so only former spaces are changed. For example, "a b+c" goes to "a+b%2Bc" and
                // then to "a%20b%2Bc".
                params[i] = ((String) params[i]).replaceAll("\\+", "%20");
            }
        }
        // The template is logged, not the filled URL, at error level with this tag, on every call.
        Log.e("测试", base);
        // The specifiers pick values by index. For example, getFormatUrl(MESSAGES_DETAIL, "7", "u
        // 1") gives HOST + "/messages/api/detail?id=7&uid=u%201". If fewer values are given than
        // the highest slot number, String.format throws MissingFormatArgumentException. Extra
        // values are ignored. Percent signs produced by encoding are inside the arguments, not the
        // format string, so format does not read them as specifiers.
        return String.format(base, params);
    }


}
