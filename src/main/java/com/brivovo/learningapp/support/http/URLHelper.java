/*
 * Holds the app's server addresses and request paths as string constants, with no methods and no
 * mutable state. Two kinds of value sit side by side: absolute base addresses with scheme, host
 * and port, and relative endpoint paths that each start with a slash. Nothing in the class joins a
 * path to a base, so the pairing is left to whoever reads these fields. Several names hold
 * identical strings, and one news entry repeats BASE_URL's full value rather than referencing it.
 * All fields are compile-time constants that Java inlines into referencing classes, so changing a
 * value requires recompiling those classes.
 */
package com.brivovo.learningapp.support.http;

/**
 * Http URL
 *
 */

public class URLHelper {

    /**
     * Only this base carries a path segment, /V2, and it has no trailing slash. A relative path
     * joined by plain concatenation therefore supplies the sole separator, e.g. loginUrl gives an
     * address ending in /V2/login/login_login.
     */
    public static final String BASE_URL = "https://www.learning.example:10060/V2";

    /**
     * Uses http rather than https, has a port of its own and no path segment. A path joined to it
     * starts directly at the root.
     */
    public static final String RESOURCE_URL = "http://media.learning.example:10100";
    /**
     * IMAGE_URL and WEBVIEW_URL hold the same string but are separate constants. Changing one does
     * not change the other, so both must be edited to keep them equal.
     */
    public static final String IMAGE_URL = "http://www.learning.example:10050";
    public static final String WEBVIEW_URL = "http://www.learning.example:10050";

    /**
     * BASE_TRAIN_URL, BASE_DINGXI_URL and BASE_URL_TRAINClASS hold identical values. Editing one
     * leaves the other two unchanged.
     */
    public static final String BASE_TRAIN_URL = "https://www.learning.example:10090";
    public static final String BASE_DINGXI_URL = "https://www.learning.example:10090";
        /**
         * EXAM_URL uses https with its own host and port and carries no path segment.
         */
        public static final String EXAM_URL = "https://exam.learning.example:10040";
    /**
     * YZYH_EXAMURL and YZYHEXAM_URL differ only in where the underscore falls, yet they hold
     * different schemes and ports. Check which one a caller names before editing either.
     */
    public static final String YZYH_EXAMURL = "https://www.learning.example:10250";
    public static final String YZYHEXAM_URL = "http://www.learning.example:10260";


    public static final String BASE_URL_TRAINClASS = "https://www.learning.example:10090";

    /**
     * 取证解读的跳转地址
     */
    public static final String TRAIN_CLASS_GUIDE ="http://www.learning.example:10200";

    /**
     * 登录
     */
    public static final String loginUrl = "/login/login_login";

    /**
     * APP 帮助
     */
    public static final String app_help = "/ldpage/help/help.html";

    /**
     * APP 反馈
     */
    public static final String app_offer = "/ldpage/offer/offer.html";

    /**
     * APP 联系方式
     */
    public static final String app_contact = "/ldpage/contact/contact.html";

    /**
     * APP 介绍
     */
    public static final String app_intro = "/ldpage/intro/intro.html";

    /**
     * APP 报告页面
     */
    public static final String app_report = "/ldpage/report/report.html";

    /**
     * 退出登录
     */
    public static final String loginout = "/login/login_logout";

    /**
     * 培训平台退出登录
     */
    public static final String logout = "/gansuTrainApiV2/user/logout";

    /**
     * Shares the /login/login_ prefix with loginUrl and loginout. loginout and logout above are
     * different endpoints under different prefixes, so choose between them by value, not by name.
     */
    public static final String ansyPlayRecord = "/login/login_ansyPlayRecord";

    /**
     * 发送短信
     */
    public static final String sendVficationCode = "/login/login_sendVficationCode";

    /**
     * 注册获取验证码
     */
    public static final String registUserCellgetCode = "/gansuTrainApiV2/regist/getVerficationCode";

    /**
     * 注册校验验证码
     */
    public static final String valiateCellgetCode = "/gansuTrainApiV2/regist/valiateCellCode";

    /**
     * 注册用户
     */
    public static final String registerUser = "/gansuTrainApiV2/regist/registUser";

    /**
     * 个人信息
     */
    public static final String getUserInfo = "/user/user_queryUserInfoById";

    /**
     * 修改用户信息
     */
    public static final String updateUser = "/user/user_toSetUserConfig";

    /**
     * 修改头像
     */
    public static final String updateUserHeadImg = "/user/user_updateUserHeadImg";

    /**
     * Differs from updateUserHeadImg only by the Path suffix, and the two values name separate
     * endpoints.
     */
    public static final String updateUserHeadImgPath = "/user/user_updateUserHeadImgPath";

    /**
     * 更新用户的学习存储空间大小
     */
    public static final String updateUserSettingStorage = "/user/user_updateUserSettingStorage";


    /**
     * 更新用户的消息设置
     */
    public static final String updateUserSettingMessage = "/user/user_updateUserSettingMessage";

//    ---------------------------------------------------------修改手机号码----------------------------------------------------
    /**
     * 修改手机号发送短信
     */
    public static final String changeUserCellgetCode = "/user/user_updateUserCellgetCode";

    /**
     * 修改用户手机号码
     */
    public static final String changeUserPhoneNumber = "/user/user_validateCode";


//    ---------------------------------------------------------修改登录密码----------------------------------------------------

    /**
     *初始化修改密码
     */
    public static final String changePassword1 ="/user/user_initChangeUserPassword";
    /**
     * 修改登录密码
     */
    public static final String changePassword = "/user/user_changeUserPassword";

    /**
     * 我的- 学习收藏
     */
    public static final String queryFavourList_URL = "/user/user_queryCollectList";//我的-学习收藏列表

    /**
     * 我的- 删除学习收藏
     */
    public static final String delFavourList_URL = "/user/user_delCollect";//我的-删除学习收藏

    /**
     * 我的-评论列表
     */
    public static final String queryCommentList_URL = "/comment/comment_queryCommentList";

    /**
     * 我的-删除评论
     */
    public static final String delComment_URL = "/comment/comment_delComment";

    /**
     * 保存评论
     */
    public static final String saveComment_URL = "/comment/comment_saveComment";

    /**
     * 保存回复
     */
    public static final String saveRep_URL = "/comment/comment_saveRep";

    /**
     * 学习收藏
     */
    public static final String doCollect = "/knowledge/knowledge_doCollect";

    /**
     * 专题收藏
     */
    public static final String doTopicCollect = "/topic/topic_doTopicCollect";

    //专题列表
    public static final String topicList = "/topic/topic_queryTopicList";
    //专题详情
    public static final String topicDetail = "/topic/topic_toTopicDetail";
    //专题下的学习列表
    public static final String topicDetailLearnList = "/topic/topic_topicLearnList";

    /**
     * 我的-消息中心消息列表
     */
    public static final String queryUserMessage_URL = "/user/user_queryUserMessage";

    /**
     * 我的-修改消息中心消息状态
     */
    public static final String updateUserMessage_URL = "/user/user_updateUserMessage";

    /**
     * 我的-删除消息中心消息
     */
    public static final String delUserMessage_URL = "/user/user_delUserMessage";

    //--------------------------------------------驿站-------------------------------------------------
    public static final String NEWS_DEMO_LIST_PAGING = "https://www.learning.example:10060/V2/news/getNews.json";

    //---------------------------------------------内容------------------------------------------------
    public static final String getIndexBset_URL = "/knowledge/knowledge_toIndexBest";//精品推荐
    /**
     * queryDocIndex_URL and queryDocNewIndex_URL differ by New in the endpoint name (queryDocList
     * versus queryNewDocList) and reach separate endpoints.
     */
    public static final String queryDocIndex_URL = "/knowledge/knowledge_queryDocList";//工种列表
    public static final String queryDocNewIndex_URL = "/knowledge/knowledge_queryNewDocList";//最新列表
    /**
     * Holds the same path as getLearninfoById further down. Both names reach one endpoint, so
     * changing this path means editing both.
     */
    public static final String queryLearnDetail_URL = "/knowledge/knowledge_toLearnDetail";//知识详情
    public static final String getStationList_URL = "/knowledge/knowledge_getStationList";//岗位列表
    public static final String getDocListTypeURL = "/knowledge/knowledge_getDocListByClass";//按分类查询
    public static final String getKnowledgeList_URL = "/knowledge/knowledge_getKnowLedgeList";//根据级别查找知识库
    public static final String getDocContentList_URL = "/knowledge/knowledge_getDocContentList";//根据工种查找
    /**
     * Holds exactly the same path as queryListByType_URL below, although the trailing comments
     * describe different lookups. The string, not the comment, decides what the server receives.
     */
    public static final String getLearnsByType_URL = "/knowledge/knowledge_queryListByType";//根据三级知识类型查学习条
    public static final String getLearnsByKngid_URL = "/knowledge/knowledge_getLearnListByKngid";//根据三级知识id查学习条
    /**
     * getLearnListByKngId and getLearnListBySecondKngId use the /knowledgeType/ prefix.
     * queryLearnListBySecond two lines down reaches a similarly named endpoint under
     * /questioinbankApi/homePage/ instead, so the prefix decides which service answers.
     */
    public static final String getLearnListByKngId = "/knowledgeType/knowledgeType_queryLearnListBykngId";//根据知识id查学习条
    public static final String getLearnListBySecondKngId = "/knowledgeType/knowledgeType_queryLearnListBySecond";//根据二级知识id查学习条
    public static final String queryLearnListBySecond = "/questioinbankApi/homePage/queryLearnListBySecond";//根据二级知识id查学习条
    public static final String getBoutiqueLearnList = "/knowledge/knowledge_getBoutiqueLearnList";//推荐学习
    public static final String queryListByType_URL = "/knowledge/knowledge_queryListByType";//根据知识库id查学习条

    /**
     * getLearnAllList and getBoutiqueLearnList both concern recommended learning, per their
     * comments, but they are separate endpoints.
     */
    public static final String getLearnAllList = "/knowledge/knowledge_getLearnAllList";//查看所有推荐学习

    public static final String getRelateLearn = "/knowledge/knowledge_getRelateLearn";//查询相关推荐

    public static final String getLearninfoById = "/knowledge/knowledge_toLearnDetail";


    //一条学习查询
    public static final String getLearnByStaId_URL = "/knowledge/knowledge_getLearnByStaId";//总站-课程学习查询

    /**
     * The name speaks of learning history, but the path names knowledge_getLearnPostion. Go by the
     * path when matching requests to server endpoints.
     */
    public static final String get_learn_history = "/knowledge/knowledge_getLearnPostion";//服务端记录学习记录

    /**
     * Sits under /payStatus/, unlike the /knowledge/ paths around it; the name gives no hint of
     * that.
     */
    public static final String JUMP_LEARN_URL = "/payStatus/payStatus_isCheckLearnPay";//检查学习是否已支付

    //点赞 取消点赞
    public static final String likeLearn = "/knowledge/knowledge_likeLearn";//点赞 取消点赞

    //提交订单
    public static final String saveLearnOrder = "/knowledge/knowledge_saveLearnOrder";//提交订单

    /**
     * Lives under /comment/, while likeLearn under /knowledge/ handles both liking and unliking
     * per its comment. This is a separate endpoint, not an alias.
     */
    public static final String cancelPraise_URL = "/comment/comment_cancelPraise";//取消点赞

    /**
     * The three search entries share the /soso/soso_ prefix and split into hot terms, keyword and
     * result endpoints.
     */
    public static final String queryHotSearchURL = "/soso/soso_getAllHotSoList";//热搜

    public static final String queryKeyWordURL = "/soso/soso_getKeyWord";//搜索

    public static final String queryResult = "/soso/soso_toSearList";//搜索结果

    public static final String getIntegral = "/integral/integral_getIntegral";//积分
    public static final String getIntegralLevs = "/integral/integral_getIntegralLevs";//级别
    /**
     * Placed in the points block, but its path uses the gansuTrainApiV2 prefix and trainClassPrice
     * segment, as save_xufei_order further down does.
     */
    public static final String trainclass_dinner_xufei = "/gansuTrainApiV2/trainClassPrice/trainClassPrice_queryXufei";//套餐套件续费
    //-------------------------------------------题库---------------------------------------------
    public static final String saveTikuOrderInfo = "/examtraining/examtraining_saveTikuOrderInfo";//保存题库订单信息
    /**
     * The question-bank entries in this block share /examtraining/examtraining_. getQueByQueType
     * maps to examtraining_queryQuestionList, so the name and the endpoint wording differ.
     */
    public static final String queryUserQueType = "/examtraining/examtraining_queryUserQueType";//获取用户购买过的题库类型
    public static final String getAllQueType = "/examtraining/examtraining_queTypeAllList";//获取全部题库类型
    public static final String getQueByQueType = "/examtraining/examtraining_queryQuestionList";//根据题库类型获取题目
    public static final String queryExamQuestion = "/examtraining/examtraining_queryExamQuestion";//获取考试题
    /**
     * One of several getKeyWord endpoints, alongside soso, baike and trainClass. Each sits under
     * its own prefix and is not interchangeable with the others.
     */
    public static final String examtraining_getKeyWord = "/examtraining/examtraining_getKeyWord";//搜索热词

    //-------------------------------------------考试---------------------------------------------
    public static final String exam_list_url = "/exam/exam_queryExamList";//考试列表
    /**
     * The exam entries all share /exam/exam_. exam_records maps to queryOverExamList and
     * exam_no_join to queryNoJoinExamList.
     */
    public static final String exam_info = "/exam/exam_queryExamInfo";//考试信息
    public static final String exam_lev = "/exam/exam_queryExamLev";//考试等级
    public static final String exam_no_join = "/exam/exam_queryNoJoinExamList";//未参加的考试列表
    public static final String exam_records = "/exam/exam_queryOverExamList";//已结束的考试列表
    /**
     * The name start_info does not reveal the endpoint, exam_checkExamStartTime.
     */
    public static final String start_info = "/exam/exam_checkExamStartTime";//检查考试开始时间
    /**
     * The name says rank while the path says exam_queryUserExamInfo. Match by path.
     */
    public static final String user_exam_rank = "/exam/exam_queryUserExamInfo";//用户考试信息

    //------------------------------------------知识百科----------------------------------------------
    public static final String baike_type = "/baike/baike_getTypeList";//百科分类
    /**
     * baike_List and baike_search reach different endpoints, getList versus getSearList.
     */
    public static final String baike_List = "/baike/baike_getList";//百科列表
    public static final String baike_search = "/baike/baike_getSearList";//百科搜索
    public static final String baike_detail = "/baike/baike_getBaikeById";//百科详情
    public static final String queryBaikeKeyWord = "/baike/baike_getKeyWord";//百科关键字
    //------------------------------------------知识收藏----------------------------------------------
    public static final String getCommentCollect = "/knowledge/knowledge_getCommentCollect";//获取收藏

    //----------------------------------------星球直播-----------------------------------------------
    public static final String getTeacherById = "/gansuTrainApiV2/teacher/getTeacherById";//老师信息
    /**
     * liveInfo and classliveList use the gansuLiveApi prefix. getAliRtcToken further down sits
     * under /teacher/live/ without it.
     */
    public static final String liveInfo = "/gansuLiveApi/live/liveInfo";//直播相关信息
    public static final String queryNoSelectTeacherList = "/gansuTrainApiV2/teacher/queryNoSelectTeacherList";//未选择的老师列表

    /*考勤信息
     */
    public static final String trainClassKaoqinRecordList ="/attendance/attendance_queryUserAttList";//考勤记录
    /**
     * Attendance records, the signed list and the unsigned list come from three separate
     * endpoints: queryUserAttList, queryAtt and queryNoSignList.
     */
    public static final String trainClassKaoqinSignedList ="/attendance/attendance_queryAtt";//已签到列表
    public static final String trainClassKaoqinNosignList ="/attendance/attendance_queryNoSignList";//未签到列表
    public static final String trainClassKaoqinSignByManual ="/attendance/attendance_signByManual";//考勤补签
    public static final String trainClassKaoqineditDateLine ="/attendance/attendance_editDateLine";//考勤延长
    /**
     * Maps to attendance_sign, which its comment ties to students scanning for themselves. It is
     * distinct from the manual make-up signing two lines up.
     */
    public static final String trainClassKaoQin = "/attendance/attendance_sign";//学员自己扫码的接口
    public static final String queryAttCount = "/attendance/attendance_queryAttCount";//考勤统计


    /*培训计划
     */

    public static final String trainclassPlan = "/gansuTrainApiV2/trainclassSta/getTrainStatistics";//培训计划接口

    /**
     * trainclassPlan, trainclassProject and getTrainPlanClass all share
     * /gansuTrainApiV2/trainclassSta/.
     */
    public static final String trainclassProject = "/gansuTrainApiV2/trainclassSta/getTrainProject";//培训项目接口

    public static final String getTrainPlanClass = "/gansuTrainApiV2/trainclassSta/getTrainPlanClass";//培训计划的班级


    /*培训复盘
    */
    public static final String trainRecord_getRecordList="/trainRecord/trainRecord_getRecordList";//培训复盘列表-点击进入服务端计时

    /*培训教材
    */
    public static final String trainClass_getResource = "/gansuTrainApiV2/trainclass/getTrainClassMaterial";//培训教材
    /**
     * The suffix 1 is the only name difference from trainClass_getResource, and both carry the
     * same trailing comment. The path, however, reaches classMaterial/getClassMaterialList rather
     * than trainclass/getTrainClassMaterial.
     */
    public static final String trainClass_getResource1 = "/gansuTrainApiV2/classMaterial/getClassMaterialList";//培训教材

    /**
     * resource_count maps to resourcePlay_playResource. /resourcePlay/ is a prefix no other entry
     * here uses.
     */
    public static final String resource_count = "/resourcePlay/resourcePlay_playResource";//资源点击
    /**
     * Has no trailing comment. The path is getTrainClassCourse under gansuTrainApiV2/trainclass.
     */
    public static final String trainClass_getTrainClassCourseList = "/gansuTrainApiV2/trainclass/getTrainClassCourse";


    /*班级积分
    */
    public static final String trainclassScoreList = "/classScore/classScore_scoreList";//积分列表


    /**
     * 新版班级的信息
     */
    public static final String trainclassList = "/gansuTrainApiV2/trainclass/trainclassList";//班级列表
    /**
     * The name says trainclassInfo while the path is getUserTrainClass. Go by the path.
     */
    public static final String trainclassInfo = "/gansuTrainApiV2/trainclass/getUserTrainClass";//用户所加入的班级信息
    /**
     * Shares its trailing comment with trainclassList above but is a separate endpoint.
     */
    public static final String getDingXiTrainClassList = "/gansuTrainApiV2/trainclass/getDingXiTrainClassList";//班级列表

    public static final String trainclassManagerList = "/gansuTrainApiV2/trainclass/getTeacherTrainClassList";//老师和班委所管理的班级信息

    /**
     * The path spells the segment trainClass with a capital C and repeats it in
     * trainClass_getKeyWord, unlike the trainclass segment of its neighbours. Keep the exact
     * casing when copying it.
     */
    public static final String trainclassKeyWordList = "/gansuTrainApiV2/trainClass/trainClass_getKeyWord";//关键字

    /**
     * manageTrainClass and getManageTrainClass differ by the get prefix in both name and path.
     * dxmanageTrainClass further down reaches an endpoint named manageTrainClass under
     * questioinbankApi/dxTrainClass instead.
     */
    public static final String manageTrainClass = "/gansuTrainApiV2/trainclass/manageTrainClass";//班级管理

    public static final String getManageTrainClass = "/gansuTrainApiV2/trainclass/getManageTrainClass";//获取班级管理信息

    public static final String trainClassIndex = "/gansuTrainApiV2/trainclass/trainClassIndex";//班级首页

    public static final String getTrainClass = "/gansuTrainApiV2/trainclass/getTrainClass";//班级信息

    public static final String getTrainClassImportMessage = "/gansuTrainApiV2/trainclass/getTrainClassImportMessage";//班级导入信息

    /**
     * getTrainClassReportMrg and setTrainClassReportRule are a read and a write on class check-in,
     * both under gansuTrainApiV2/trainclass.
     */
    public static final String getTrainClassReportMrg = "/gansuTrainApiV2/trainclass/getTrainClassReportMrg";//班级报到管理

    public static final String setTrainClassReportRule = "/gansuTrainApiV2/trainclass/setTrainClassReportRule";//设置班级报到规则

    /**
     * The only entry under the trainPlace segment.
     */
    public static final String getTrainPlaceList = "/gansuTrainApiV2/trainPlace/getTrainPlaceList";//培训场地列表

    public static final String getCompanyOrPost = "/gansuTrainApiV2//trainclass/getCompanyList";//获取单位或岗位

    public static final String saveCompanyOrPost = "/gansuTrainApiV2//trainclass/saveCompanyOrPost";//保存单位或岗位

    /**
     * Has no trailing comment. getClassSchduleInfo further down is a separate endpoint without the
     * Edit part.
     */
    public static final String getEditClassSchduleInfo = "/gansuTrainApiV2/classSchdule/getEditClassSchduleInfo";

    /**
     * dxsearchTrainClassList further down reaches an endpoint of the same name under
     * questioinbankApi/dxTrainClass. The prefix decides which one is hit.
     */
    public static final String searchTrainClassList = "/gansuTrainApiV2/trainclass/searchTrainClassList";//关键字搜索班级信息

    public static final String trainclassTrainclassTikuList = "/trainClass/trainCalss_queryTrainclassTiku";//班级题库


    /**
     * 支付相关的接口
     *
     * queryOrderList --- 查询订单列表
     * queryInvoiceList --- 查询发票信息
     *
    * */
    public static final String queryOrderList = "/orders/orders_getOrderList";//查询订单列表
    /**
     * checkPayOrder maps to orders_queryOrderDetail, while getOrderDetail two lines down maps to
     * orders_getOrderDetail. They are separate endpoints despite the similar wording.
     */
    public static final String checkPayOrder = "/orders/orders_queryOrderDetail";//查询订单状态
    public static final String updateOrderDel = "/orders/orders_updateDeleteFlag";//删除订单
    public static final String getOrderDetail = "/orders/orders_getOrderDetail";//查询订单详情
    public static final String getWeixinPayOrderInfo = "/orders/orders_wxpayOrder";//查询微信支付订单信息
    public static final String cancelOfOrder = "/orders/orders_cancelOfOrder";//取消订单操作


    /**
     * queryInvoiceList and queryUserTrainPrice sit under /trainClassPrice/ without the
     * gansuTrainApiV2 prefix that trainclass_dinner_xufei and the invoice and order entries below
     * carry.
     */
    public static final String queryInvoiceList = "/trainClassPrice/trainClassPrice_queryInvoiceList";//设置发票列表
    public static final String queryUserTrainPrice = "/trainClassPrice/trainClassPrice_queryUserTrainPrice";//支付宝

/*培训资讯
* */
public static final String informationList = "/information/information_getList";//培训资讯列表
    /**
     * informationDetail and informationToHtml5 end in a slash, unlike the endpoint paths, so
     * anything appended follows directly as a further segment. Their prefixes differ only by hm
     * versus hm5.
     */
    public static final String informationDetail = "/hm/information/";//培训资讯详情
    public static final String informationToHtml5 = "/hm5/information/";//培训资讯H5页面

    /**
     * Its comment says it leads to an outside address. The path uses the same capital-C trainClass
     * segment as trainclassKeyWordList.
     */
    public static final String trainClass_TrainingGuide ="/gansuTrainApiV2/trainClass/trainClass_getTrainingGuide";//进入第三方的地址
    //底部学习卡消失
    public static final String playFinish ="/knowledge/knowledge_playFinish";

    //删除学习历史
    public static final String deletePlayLearnHistory ="/user/user_deletePlayLearnHistory";


    //获取用户获得的发票详细信息，如果记录，则将用户的信息制定上
    public static final String queryUserInvoice ="/gansuTrainApiV2/trainClassInvoice/trainClassInvoice_getUserInvoice";

    //保存用户的开票东西
    public static final String saveUserInvoice ="/gansuTrainApiV2/trainClassInvoice/trainClassInvoice_saveTrainClassInvoice";

    //保存续费订单
    public static final String save_xufei_order ="/gansuTrainApiV2/trainClassPrice/saveXufeiOrder";

    //保存开班订单
    public static final String saveTrainclassOrder ="/gansuTrainApiV2/trainClassPrice/saveTrainclassOrder";

    /*---------------培训交流----------------------------//*/

    //保存开班信息
    public static final String saveClassMessage = "/gansuTrainApiV2/classMessage/saveClassMessage";

    //获取开班的信息
    public static final String getClassMessage = "/gansuTrainApiV2/classMessage/getClassMessage";

    //获取开班信息列表
    public static final String getClassMessageList = "/gansuTrainApiV2/classMessage/getClassMessageList";

    //管理员获取开班信息列表
    public static final String getClassMessageLists = "/gansuTrainApiV2/classMessage/getManageClassMessageList";

    //管理员获取班级消息列表
    public static final String queryClassTeachMessage_URL="/gansuTrainApiV2/classMessage/getManageClassMessageList";

    //申请加入班级信息
    public static final String signUpTrainClass="/gansuTrainApiV2/classUser/signUpTrainClass";

    //导入学员
    public static final String saveTrainClassUser="/gansuTrainApiV2/trainClassUser/saveTrainClassUser";
    //老师发送班级消息
    public static final String sendTeacherSendMessage_URL="/gansuTrainApiV2/classMessage/saveClassMessage";

    /**
     * --------直播课程的接口---------------------
     */
        public static final String classliveList = "/gansuLiveApi/live/getLiveList";


    /**
     * 获取推流和播流的地址
     */
    public static final String getAliRtcToken = "/teacher/live/getAliRtcToken";

    /**
     * Like informationDetail, this value ends with a slash and sits under /hm/, so an appended
     * value becomes the next path segment.
     */
    public static final String class_place_url ="/hm/trainclassPlace/";//考试场地查找

  //一条学习查询
  public static final String getLearnByStaId  = "/questioinbankApi/homePage/getLearnBykngId";//总站-课程学习查询

    //---------------------------------------------考试问卷调查------------------------------

  //考试问卷调查主界面
  public static final String exam_Question_Index = "/questionnaire/questionnaire_questionnaireIndex";

  //查看自己是否有最新的问卷调查
  public static final String exam_Question_Lastest = "/questionnaire/questionnaire_isHaveNewquestionnaire";
  //内容题目列表
  public static final String questionnaire_Item_List = "/questionnaire/questionnaire_getQueSubjectListOfTwo";
  //保存问卷调查内容
  public static final String save_Questionnaire = "/questionnaire/questionnaire_saveQueSubject";
  //问卷积分
  public static final String questionnaire_addQueInteral = "/questionnaire/questionnaire_addQueInteral";
  //---------------------------------------------------------------------------------

    /**
     * 所有分类接口
     */
    public static final String exqueTypeList = "/questioinbankApi/dxExam/queTypeList";

    /**
     * --------------------------------微站接口------------------
     */
//    选择班级
    public static final String trainclassTeacherList = "/gansuTrainApiV2/trainclass/getCourseTeacherList";
//首页
    public static final String homeIndex = "/questioinbankApi/homePage/homeIndex";//首页数据
//首页培训计划分类
public static final String queTypeList="/questioinbankApi/homePage/queTypeList";//获取题库类型
    //收藏的题库分类
    public static final String queTypeListsc="/questioinbankApi/questionbank/collectionQueTypeList";//获取收藏的题库类型
    //获取首页最新题目
    public static final String loadingNewestList="/questioinbankApi/homePage/loadingNewestList";//首页最新题库接口
    //获取所有知识
    public static final String getAllLearn="/questioinbankApi/learn/getAllLearn";//获取所有知识
    //加载知识点列表
    public static final String loadingAllLearn="/questioinbankApi/learn/loadingAllLearn";// 分页加载知识点列表
    //题目收藏
    public static final String dxexaminationApply_doCollect="/questioinbankApi/questionbank/doCollect";//题目收藏
    //取消题目收藏
    public static final String dxexaminationApply_cancelCollect="/questioinbankApi/questionbank/cancelCollect";//取消题目收藏
    //题库计划
    public static final String getQuestionBankList="/gansuTrainApiV2/planquestionbank/getQueListByClassId";// 题库计划
    //考试计划
    public static final String getExamListByClassId="/gansuTrainApiV2/planexam/getExamListByClassId";// 考试计划
    //考试完成列表
    public static final String getEndExamListByClassId="/gansuTrainApiV2/planexam/getEndExamListByClassId";// 考试完成列表
    //干训实施列表
    public static final String getTrainImplList="/gansuTrainApiV2/classImpMaterial/getTrainImplList";// 干训实施列表
    //我的成绩
    public static final String queryMyExamList="/questioinbankApi/achievement/queryMyExamList";// 我的成绩
    //查询单次考试成绩
    public static final String queryAchievement="/questioinbankApi/achievement/queryAchievement";// 单次考试成绩
    //获取邮箱列表
    public static final String getEmailList="/questioinbankApi/achievement/getEmailList";
    //下载成绩
    public static final String downloadAchievement="/questioinbankApi/achievement/downloadAchievement";
    //我的通知
    public static final String dxgetClassMessageList="/questioinbankApi/dxClassMessage/getClassMessageList";// 我的通知
    //初始化新增班级页面
    public static final String createTrainClass="/questioinbankApi/dxTrainClass/createTrainClass";// 初始化新增班级页面
    //保存班级管理信息
    public static final String dxmanageTrainClass="/questioinbankApi/dxTrainClass/manageTrainClass";// 保存班级管理信息
    //获取培训班列表
    public static final String dxtrainclassList="/questioinbankApi/dxTrainClass/trainclassList";// 获取培训班列表
    //进入班级详情，初始化页面
    public static final String dxtrainClassIndex="/questioinbankApi/dxTrainClass/trainClassIndex";// 班级详情
    //班级搜索
    public static final String dxsearchTrainClassList="/questioinbankApi/dxTrainClass/searchTrainClassList";// 班级搜索
    //获取用户信息
    public static final String getUserBaseInfo="/questioinbankApi/userBaseInfo/getUserBaseInfo";//获取用户信息
    //获取企业、单位、行业、专业数据
    public static final String getCompanyList="/questioinbankApi/userBaseInfo/getCompanyList";//获取企业、单位、行业、专业数据
    //获取岗位数据
    public static final String getPostList="/questioinbankApi/userBaseInfo/getPostList";// 获取岗位数据
//保存用户信息
    public static final String saveBaseUserInfo="/questioinbankApi/userBaseInfo/saveBaseUserInfo";//保存用户信息
//体验解析
    public static final String dxqueryExamQuestion="/questioinbankApi/homePage/queryExamQuestion";//体验解析
//我的收藏
    public static final String queryCollectQuestion="/questioinbankApi/homePage/queryCollectQuestion";//我的收藏
//问题提交
    public static final String postQuestion="/questioinbankApi/homePage/postQuestion";//问题提交
//  岗位学习列表
    public static final String questioinbankApi="/questioinbankApi/homePage/getStationLearnList";//岗位学习列表
//查询干训交流列表
    public static final String getlearnCommentList="/gansuTrainApiV2/classLearn/getlearnCommentList";//干训交流列表
    //学习计划回复
    public static final String saveLearnRecord="/gansuTrainApiV2/classLearn/saveLearnRecord";//学习计划回复
    //学习评论
    public static final String learnComment="/gansuTrainApiV2/classLearn/learnComment";//学习评论
    //学习回复
    public static final String learnCommentRep="/gansuTrainApiV2/classLearn/learnCommentRep";//学习回复
    //获取学习详情
     public static final String getLearnLessonList="/gansuTrainApiV2/classLearn/getLearnLessonList";//获取学习详情
    //结束课程播放
    public static final String overLessonPlay="/gansuTrainApiV2/classLearn/overLessonPlay";
    //零 传统分享
    public static final String share_lastDataNum = "/share/share_loadShareLastDataNum";//查询最新数据
    //查询分享列表
    public static final String shareIndex_URL = "/share/share_queryShareList";//查询分享列表
    //刪除我的分享以及收藏的分享
    public static final String share_Del_URL = "/share/share_delShareBean";//刪除我的分享以及收藏的分享
    //保存我的分享
    public static final String share_Add_URL = "/share/share_saveShareBean";//保存我的分享
    //保存我的图片分享
    public static final String share_Image_Add_URL = "/share/share_saveShareImageBean";//保存我的图片分享
    //查询分享詳情
    public static final String shareDetail_URL = "/share/share_queryShareById";//查询分享詳情
//刪除分享的回复
    public static final String shareReply_Del_URL = "/share/share_delShareReply";//刪除分享的回复
//保存分享的回复
    public static final String shareReply_Add_URL ="/share/share_saveShareReply";//保存分享的回复
//取消分享的点赞
    public static final String shareReply_Cancel_URL = "/share/share_cancelShareReply";//取消分享的点赞
//一念分享------------------------------------------------------------------------------------------------------------------------
    //查询我的数据
    public static final String getVideoInfoListByUserId = "/gansuVideoApi/video/getVideoInfoListByUserId";//查询我的数据
    //查询我点赞的数据
    public static final String getVideoLikeList = "/gansuVideoApi/video/getVideoLikeList";//查询我点赞的数据
    //查询我回复的数据
    public static final String getVideoReplyByUserId = "/gansuVideoApi/video/getVideoReplyByUserId";//查询我回复的数据
    //查询我喜欢的数据
    public static final String getVideoZanToUser = "/gansuVideoApi/video/getVideoZanToUser";//查询我喜欢的数据
    //保存对评论的点赞
    public static final String saveReplyLike = "/gansuVideoApi/video/saveReplyLike";//保存对评论的点赞
    //取消对评论的点赞
    public static final String cancelCommentLike = "/gansuVideoApi/video/cancelCommentLike";//取消对评论的点赞
    //删除我的评论
    public static final String deleteVideoComment = "/gansuVideoApi/video/deleteVideoComment";//删除我的评论
    //根据id删除评论
    public static final String deleteVideoCommentById = "/gansuVideoApi/video/deleteVideoCommentById";//根据id删除评论
    //保存对视频的喜欢
    public static final String saveVideoLike = "/gansuVideoApi/video/saveVideoLike";//保存对视频的喜欢
    //取消对视频的喜欢
    public static final String cancelVideoLike = "/gansuVideoApi/video/cancelVideoLike";//取消对视频的喜欢
    //保存评论
    public static final String saveVideoComment ="/gansuVideoApi/video/saveVideoComment";//保存评论
    //查询评论列表
    public static final String getVideoReply ="/gansuVideoApi/video/getVideoCommentList";//查询评论列表
    //保存评论的回复
    public static final String saveVideoReply ="/gansuVideoApi/video/saveCommentReply";//保存评论的回复
    //删除评论的回复
    public static final String deleteCommentReply ="/gansuVideoApi/video/deleteCommentReply";//删除评论的回复
    //获取视频用户信息
    public static final String getVideoUserInfo ="/gansuVideoApi/video/getVideoUserInfo";//获取视频用户信息
    //保存视频信息
    public static final String saveVideoInfo ="/gansuVideoApi/video/saveVideoInfo";//保存视频信息
    //获取数据列表
    public static final String getVideoInfoList ="/gansuVideoApi/video/getVideoInfoList";//获取数据列表
    //删除自己的数据
    public static final String deleteVideoInfo ="/gansuVideoApi/video/deleteVideoInfo";//删除自己的数据
    //查询用户的信息
    public static final String getVideoInfoByUserId ="/gansuVideoApi/video/getVideoInfoByUserId";//查询用户的信息
    //保存分片信息
    public static final String upload ="/gansuVideoApi/video/upload";//保存分片信息
    //检查分片文件是否存在
    public static final String checkChunk ="/gansuVideoApi/video/findChunkFileExists";//检查分片文件是否存在

    /**
     * Has no trailing comment and sits under /trainClass/ without the gansuTrainApiV2 prefix its
     * neighbours use.
     */
    public static final String getUserFoorNumRecord="/trainClass/trainClass_getUserFoorNumRecord";
    //查看课程学习列表
    public static final String getLearnList ="/gansuTrainApiV2/classLearn/getLearnList";//查看课程学习列表
    //删除点赞的信息
    public static final String unlike ="/gansuTrainApiV2/classLearn/unlike";//删除点赞的信息
    //点赞
    public static final String learnCommentLike ="/gansuTrainApiV2/classLearn/learnCommentLike";//点赞
    //删除评论
public static final String deleteComment ="/gansuTrainApiV2/classLearn/deleteComment";//删除评论
//获取学用结合及日志的详情
    public static final String getClassSchduleInfo ="/gansuTrainApiV2/classSchdule/getClassSchduleInfo";//获取学用结合及日志的详情
//添加班级学员
    public static final String addClassUser ="/gansuTrainApiV2/classUser/addClassUser";//添加班级学员
//移除班级学员
    public static final String removeClassUser ="/gansuTrainApiV2/classUser/removeClassUser";//移除班级学员
//班级学员列表
    public static final String getClassUserList ="/gansuTrainApiV2/classUser/getClassUserList";
//未加入班级的学员列表
    public static final String getNoClassUserList ="/gansuTrainApiV2/classUser/getNoClassUserList";
//更新学员报到状态
    public static final String updateReportStatus ="/gansuTrainApiV2/classUser/updateReportStatus";
//学员成绩
    public static final String getClassUserGrade ="/gansuTrainApiV2/classUserGrade/getClassUserGrade";

//班级评估
    public static final String getClassAssess ="/gansuTrainApiV2/classAssessInfo/getClassAssess";
    /**
     * getClassAssess and getClassAssessList are separate endpoints under classAssessInfo.
     */
    public static final String getClassAssessList ="/gansuTrainApiV2/classAssessInfo/getClassAssessList";
    /**
     * Reads the assessment subjects from the trainassess segment, with the trainassess_ endpoint
     * prefix.
     */
    public static final String assess_getAssessSubjectList = "/gansuTrainApiV2/trainassess/trainassess_getAssessSubjectList";
    /**
     * Shares the assess_ name pattern with the line above, but the path is
     * classAssessInfo/saveClassAssessResult, a different segment from the trainassess list it
     * pairs with by name.
     */
    public static final String assess_saveAssessSubject = "/gansuTrainApiV2/classAssessInfo/saveClassAssessResult";
    public static final String trainAssess_getTrainAssessList = "/gansuTrainApiV2/trainassess/trainassess_getTrainAssessList";


    /**
     * 积分商城
     */
    public static final String getUserScore ="/shop/shop_userScore";
    /**
     * The shop entries all share /shop/shop_, but names and endpoints do not line up word for
     * word. getExchangeRecords maps to shop_commodityChange, saveExchangeRecords to
     * shop_saveChange and getShopIndex to shop_indexShop.
     */
    public static final String getCommodityList ="/shop/shop_commodityList";
    public static final String getExchangeRecords ="/shop/shop_commodityChange";
    public static final String getBonusDetail ="/shop/shop_bonusDetail";
    public static final String getCommodityDetail ="/shop/shop_commodityDetail";
    public static final String saveExchangeRecords ="/shop/shop_saveChange";
    public static final String delExchangeRecords ="/shop/shop_delChange";
    public static final String getShopIndex ="/shop/shop_indexShop";
    public static final String getShopType ="/shop/shop_shopType";
//    交卷后获取是否能提交
    public static final String getExamInfo ="/yzyhExamApi/getExamInfo";
//批阅试卷
    public static final String checkGroupPaper ="/yzyhExamApi/checkGroupPaper";
//    学习计划
    public static final String getClassSchduleList ="/gansuTrainApiV2/classSchdule/getClassSchduleList";
    /**
     * The class schedule group has separate get, update, edit-list and delete endpoints.
     * editClassSchduleList is also distinct from getEditClassSchduleInfo earlier in the class.
     */
    public static final String updateClassSchdule ="/gansuTrainApiV2/classSchdule/updateClassSchdule";
    public static final String editClassSchduleList ="/gansuTrainApiV2/classSchdule/editClassSchduleList";
    public static final String deleteClassSchdule ="/gansuTrainApiV2/classSchdule/deleteClassSchdule";
// 上传题目图片
    public static final String uploadQuestionImage ="/yzyhExamApi/uploadQuestionImage";

    /**
     * 学习实施材料上传
     */
    public static final String implementationUpload = "/gansuTrainApiV2/classImpMaterial/implementationUpload";

    /**
     * 删除上传的材料
     */
    public static final String deleteImpMaterial = "/gansuTrainApiV2/classImpMaterial/deleteImpMaterial";

    /**
     * 活动信息
     */
    public static final String act_LastData = "/act/act_queryActInfo";

}
