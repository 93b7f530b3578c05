package bathe.administrator.example.com.yuebei.util;

/**
 * 服务端接口地址
 */
public class BaseUrl {
    //支付方式
    public static String payments_list = "http://api.sports.example/payments.list";
   //系统配置
    public static String config_get = "http://api.sports.example/config.get";
   //获取验证码
    public static String sms_send = "http://api.sports.example/sms.send";
   //验证验证码
    public static String sms_validate = "http://api.sports.example/sms.validate";
   //验证手机号码是否存在接口/验证邮箱是否存在
    public static String user_mobile_validate = "http://api.sports.example/user.mobile.validate";
   //注册
    public static String user_register = "http://api.sports.example/user.register";
   //登陆
    public static String user_login = "http://api.sports.example/user.login";
   //忘记密码接口
    public static String user_forgetpassword = "http://api.sports.example/user.forgetpassword";
   //获得用户信息
    public static String user_info_get = "http://api.sports.example/user.info.get";
   //更新用户信息
    public static String user_info_update = "http://api.sports.example/user.info.update";
   //更新手机号码
    public static String user_mobile_update = "http://api.sports.example/user.mobile.update";
   //创建社团
    public static String club_clubadd = "http://api.sports.example/club.clubadd";
    //球队/社团列表
    public static String club_clubs = "http://api.sports.example/club.clubs";
  //社团详情
    public static String club_clubinfo = "http://api.sports.example/club.clubinfo";
  //约球帖子广场
    public static String activity_articles = "http://api.sports.example/activity.articles";
  //约球活动广场
    public static String activity_activity = "http://api.sports.example/activity.activity";
  //球队/社团分组
    public static String groups_groups = "http://api.sports.example/club.group";
   //约球活动分类列表
    public static String activity_activitycat = "http://api.sports.example/activity.activitycats";
   //我的应战
    public static String aboutball_mychallenge = "http://api.sports.example/aboutball.mychallenge";
   //接受应战
    public static String aboutball_agree = "http://api.sports.example/aboutball.agree";
  //获取市和区接口
    public static String user_getareas = "http://api.sports.example/user.getareas";
  //点赞
    public static String likes_likeadd = "http://api.sports.example/likes.likeadd";
   //加入球队
    public static String club_groupadd = "http://api.sports.example/club.groupadd";
   //预约显示
    public static String aboutball_preaboutadd = "http://api.sports.example/aboutball.preaboutadd";
   //应战订单
    public static String aboutball_aboutadd = "http://api.sports.example/aboutball.add";
  //约球活动评论
    public static String activity_commentadd = "http://api.sports.example/activity.commentadd";
  //发帖子接口
    public static String activity_articleadd = "http://api.sports.example/activity.articleadd";
  //用户账户流水
    public static String user_useraccoutlog = "http://api.sports.example/user.useraccoutlog";
  //用户积分记录
    public static String user_pointlog = "http://api.sports.example/user.pointlog";
  //用户银行卡添加
    public static String user_bankcardadd = "http://api.sports.example/user.bankcardadd";
  //银行卡列表
    public static String user_bankcards = "http://api.sports.example/user.bankcards";
   //银行卡信息
    public static String user_cardinfo = "http://api.sports.example/user.cardinfo";
  //银行卡删除
    public static String user_cardpredel = "http://api.sports.example/user.cardpredel";
 //意见反馈
    public static String user_feedback = "http://api.sports.example/user.feedback";
    //提现
    public static String user_prewithdrawals= "http://api.sports.example/user.prewithdrawals";
    //提现申请
    public static String user_withdrawals= "http://api.sports.example/user.withdrawals";
    //提现详情
    public static String user_withdrawalsinfo= "http://api.sports.example/user.withdrawalsinfo";
    //我的点赞
    public static String likes_mylikes= "http://api.sports.example/likes.mylikes";
    //撤销点赞
    public static String likes_likedel= "http://api.sports.example/likes.likedel";
  //约球评论列表
    public static String activity_commentlist= "http://api.sports.example/activity.commentlist";
    //退出球队/社团
    public static String groups_signout= "http://api.sports.example/groups.signout";
    //场地列表
    public static String aboutball_courts= "http://api.sports.example/aboutball.courts";
   //约球失败评论
    public static String order_monthtrip= "http://api.sports.example/order.monthtrip";
    //约球活动分类列表
    public static String activity_activitycats= "http://api.sports.example/activity.activitycats";
    //约球帖子
    public static String aboutball_lists= "http://api.sports.example/aboutball.lists";
    //帖子朋友圈
    public static String aboutball_mypublishgame= "http://api.sports.example/aboutball.mypublishgame";
    //活动朋友圈
    public static String activity_mypublishact= "http://api.sports.example/activity.mypublishact";
    //帖子 活动朋友圈
    public static String user_mypublish= "http://api.sports.example/user.mypublish";
    //我的社团
    public static String club_myclubs= "http://api.sports.example/club.myclubs";
    //应战记录
    public static String aboutball_games= "http://api.sports.example/aboutball.games";
  //我加入的
    public static String aboutball_joinadd= "http://api.sports.example/aboutball.joinadd";
    //我发起的(应战确认)
    public static String aboutball_confirmgameorder= "http://api.sports.example/aboutball.confirmgameorder";
    //我的约球活动
    public static String order_myactivity= "http://api.sports.example/order.myactivity";
    //我的约球帖子
    public static String order_myballgame= "http://api.sports.example/order.myballgame";
    //获取广告
    public static String config_getads= "http://api.sports.example/config.getads";
    //配置具体分类
    public static String activity_choose= "http://api.sports.example/activity.choose";
    //约球活动订单
    public static String activity_activityorder= "http://api.sports.example/activity.activityorder";
    //约球活动订单详情确认支付
    public static String activity_actorderinfo= "http://api.sports.example/activity.actorderinfo";
    //确认支付接口
    public static String activity_confirmactivity= "http://api.sports.example/activity.confirmactivity";
    //球场价格列表
    public static String aboutball_courninfo= "http://api.sports.example/aboutball.courninfo";
    //球场价格列表
    public static String aboutball_Bytypecourninfo= "http://api.sports.example/aboutball.bytypecourninfo";
    //获取帖子分享连接地址
    public static String aboutball_ballgamebysn= "http://api.sports.example/aboutball.ballgamebysn";
    //获取帖子分享连接地址
    public static String aboutball_ballgamebysn1= "http://api.sports.example/aboutball.joingamebysn";
    //帖子详情
    public static String aboutball_showsinfo= "http://api.sports.example/aboutball.showsinfo";
    // 第三方登录时个人资料
    public static String user_userinfo= "http://api.sports.example/user.userinfo";
    //约球主题详情
    public static String activity_activityinfo= "http://api.sports.example/activity.activityinfo";
//分享具体的那个帖子
    public static String aboutball_group= "http://api.sports.example/aboutball.group";
    //删除约球活动订单
    public static String order_delactivityorder= "http://api.sports.example/order.delactivityorder";
    //删除约球帖子订单
    public static String order_delballgame= "http://api.sports.example/order.delballgame";

    //约球活动组建
    public static String activity_add= "http://api.sports.example/activity.add";
    //约球详情
    public static String order_ballgamedet= "http://api.sports.example/order.ballgamedet";
    //我的约球详情删除
    public static String order_myballgamedel= "http://api.sports.example/order.myballgamedel";
    //我的活动详情

    public static String order_myactivitydet= "http://api.sports.example/order.myactivitydet";
    //我的活动详情删除
    public static String order_myactivitydel= "http://api.sports.example/order.myactivitydel";

    //会员特权
    public static String user_notice= "http://api.sports.example/user.notice";
    //编辑会员特权
    public static String user_noticeedit= "http://api.sports.example/user.noticeedit";
    //删除会员特权
    public static String user_noticedel= "http://api.sports.example/user.noticedel";
    //加入的社团
    public static String club_joinclubs= "http://api.sports.example/club.joinclubs";
    //获取邀请码
    public static String user_invitate= "http://api.sports.example/user.invitate";
    //报名
    public static String aboutball_signup= "http://api.sports.example/aboutball.signup";
    //获取app资讯信息
    public static String index_helps= "http://api.sports.example/index_helps";
    //获取报名红包
    public static String aboutball_getpoint= "http://api.sports.example/aboutball.getpoint";
    //编辑分组
    public static String club_groupedit= "http://api.sports.example/club.groupedit";
}
