/*
 * Holds the status codes that a server response can carry and the messages shown for them, plus
 * two local int error codes. The server codes are strings in the 200, 500 and 600 ranges. Many
 * failure codes have a paired _STRING, _STR or _ALERT message, and several also have a variant
 * that ends in ".0".
 */
package com.velrovik.common;

/**
 * @description: 异常标识类
 */
public class ErrorFlag {
	/*
	 * 系统提示常量
	 */
    public static final String OPR_SUCESS = "200";//  操作成功的标识
    public static final String OPR_FAIL = "500";//  操作失败的标识
    /**
     * Equals String.valueOf(500.0). A code that has passed through a double prints with ".0", and
     * "500".equals("500.0") is false, so a check meant to catch either form must test both
     * constants. The other *OK constants follow the same pattern.
     */
    public static final String OPR_FAILOK = "500.0";//  操作失败的标识
    public static final String OPR_FAIL_STRING = "操作失败" ;//   操作失败的标识字符串

    public static final String MANAGE_ERROR = "502";//  管理异常的标识
    public static final String MANAGE_ERROROK = "502.0";//  管理异常的标识
    public static final String MANAGE_ERROR_STRING = "服务器出现异常";//  管理异常的标识

    public static final String EXIST = "503";//  该对象已经存在
    public static final String EXISTOK = "503.0";//  该对象已经存在
    public static final String EXIST_STRING = "对象已经存在";//  该对象已经存在

    public static final String PARAMETER_NULL = "504";//  参数为空
    public static final String PARAMETER_NULLOK = "504.0";//  参数为空
    public static final String PARAMETER_NULL_STRING = "参数为空";//  参数为空

    public static final String FINDBYID_NULL = "505";//  根据ＩＤ查询对象为空
    public static final String FINDBYID_NULLOK = "505.0";//  根据ＩＤ查询对象为空
    public static final String FINDBYID_NULL_STRING = "对象不存在";//  根据ＩＤ查询对象为空

    public static final String SESSION_FAIL = "506";//  登录请求超时
    public static final String SESSION_FAILOK = "506.0";//  登录请求超时
    public static final String SESSION_FAIL_STRING = "登录超时!!!!!";//  登录请求超时

    /**
     * 507 and 508 have no message constant here, so callers must supply their own text for them.
     */
    public static final String TIMEOUT = "507";//  请求超时

    public static final String NOTEMPLATE = "508";//  模板不存在

    public static final String USER_LOGIN_ERROR = "509";//  登录失败
    public static final String USER_LOGIN_ERROR_STR= "登录失败";//  登录失败Str

    /**
     * This code pairs with USER_LOGIN_PASSWORD_STR, whose name differs from the code's own name.
     */
    public static final String USER_PASSWORD_ERROR = "510";//  密码错误
    public static final String USER_LOGIN_PASSWORD_STR = "用户名或者密码错误";
    public static final String USER_PASSWORD_STOP = "511";//  被禁用
    public static final String USER_LOGIN_STOP_STR = "用户名被禁用";//   用户名禁用

    public static final String EMAIL_NOT_REGISTERED="514";//邮箱未注册
    public static final String EMAIL_CODE_ERROR="515";//邮箱验证码错误
    public static final String EMAIL_CODE_TIMEOUT="516";//email验证码超时
    public static final String EMAIL_CODE_HAVE="517";//email验证码曾经使用过
    public static final String PARAMS_CODE_UPDATE="518";//请求参数值用来预防篡改
    public static final String PARAMS_CODE_UPDATE_STR="参数值被篡改";
    public static final String NO_PAY_STATUS="519";//未购买
    public static final String NO_PAY_STATUS_STR="未购买";
    /**
     * By value, 604 belongs with the exam codes 601 to 603 below. Its alert says the paper is
     * still being marked.
     */
    public static final String EXAM_QUERY_SCORE="604";//考试查询失败
    public static final String EXAM_QUERY_SCORE_ALERT="考试正在阅卷！";


    public static final String CELL_TIME_PASS = "520";//手机发送验证码过于频繁。
    public static final String CELL_TIME_PASS_STR="请求太频繁，请1分钟之后，再试";

    public static final String ORDERPAID = "521";//商户订单已支付
    public static final String ORDERPAID_STR="商户订单已支付";

    public static final String NOPAY = "522";//支付通道暂未打开
    public static final String NOPAY_STR="支付通道暂未打开，请走线下支付";

    public static final String EXAM_STOP_OPR = "601";
    public static final String EXAM_ACESS_OPR = "602";
    public static final String EXAM_ACESS_OPR_ALERT = "考试已通过  无法再次参加！";
    public static final String EXAM_SUBMIT_OPR = "603";
    public static final String EXAM_SUBMIT_OPR_ALERT = "考试已参加  无法再次参加！";
    //本地异常
    public static final String EXAM_PAPER_NOTUPLOAD="未上传考试试卷";
    /**
     * Local error codes are negative ints rather than strings like the server codes above, so they
     * can never equal any of them. CommonData.ERROR_CODE (-1) also sits in this negative range.
     */
    public static final int TYPE_ERROR = -8;
    public static final int FILE_SIZE_ERROR = -9;

}
