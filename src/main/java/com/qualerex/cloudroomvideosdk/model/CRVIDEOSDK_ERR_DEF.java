/*
 * Error codes as integer constants in blocks starting at 0, 200, 400, 600, 800 and then each
 * hundred up to 1500, with a lookup from code back to constant. A constant with an explicit number
 * takes it and reseeds the counter in CREnumHelper; each later constant without one takes the
 * counter and advances it. A constant's code therefore depends on its position after the last
 * explicit number, and inserting or moving one shifts every later code until the next explicit
 * number.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum CRVIDEOSDK_ERR_DEF {
    /**
     * Sets the counter to 1, so the unnumbered constants below run from CRVIDEOSDK_UNKNOWERR = 1
     * to CRVIDEOSDK_ACCOUNT_EXPIRED = 24.
     */
    CRVIDEOSDK_NOERR(0),

    /**
     * 未知错误
     */
    CRVIDEOSDK_UNKNOWERR,
    /**
     * 内存不足
     */
    CRVIDEOSDK_OUTOF_MEM,
    /**
     * SDK内部错误
     */
    CRVIDEOSDK_INNER_ERR,
    /**
     * SDK与服务器通信版本号不匹配（更新客户端可解决该问题）
     */
    CRVIDEOSDK_MISMATCHCLIENTVER,
    /**
     * Takes 5, after CRVIDEOSDK_MISMATCHCLIENTVER at 4.
     */
    CRVIDEOSDK_PARAM_ERR,
    /**
     * 数据错误（服务器返回非法数据）
     */
    CRVIDEOSDK_ERR_DATA,

    /**
     * These three take 7, 8 and 9.
     */
    CRVIDEOSDK_ANCTPSWD_ERR,
    CRVIDEOSDK_SERVER_EXCEPTION,
    CRVIDEOSDK_LOGINSTATE_ERROR,
    /**
     * 被重复登录挤下线（该错误知道即可）
     */
    CRVIDEOSDK_KICKOUT_BY_RELOGIN,
    /**
     * 未初始化
     */
    CRVIDEOSDK_NOT_INIT,
    /**
     * 未登录
     */
    CRVIDEOSDK_NOT_LOGIN,
    /**
     * base64编解码错误
     */
    CRVIDEOSDK_BASE64_COV_ERR,
    /**
     * 自定义鉴权（未发现鉴权信息）
     */
    CRVIDEOSDK_CUSTOMAUTH_NOINFO,
    /**
     * 自定义鉴权（鉴权信息错误）
     */
    CRVIDEOSDK_CUSTOMAUTH_NOTSUPPORT,
    /**
     * 自定义鉴权（OnMeetingAuthenticate函数返回异常）
     */
    CRVIDEOSDK_CUSTOMAUTH_EXCEPTION,
    /**
     * 自定义鉴权（鉴权失败）
     */
    CRVIDEOSDK_CUSTOMAUTH_FAILED,
    /**
     * token超时
     */
    CRVIDEOSDK_TOKEN_TIMEOUT,
    CRVIDEOSDK_TOKEN_AUTHINFOERR,
    CRVIDEOSDK_TOKEN_APPIDNOTEXIST,
    CRVIDEOSDK_TOKEN_AUTH_FAILED,
    CRVIDEOSDK_TOKEN_NOTTOKENTYPE,
    CRVIDEOSDK_API_NO_PERMISSION,
    CRVIDEOSDK_ACCOUNT_EXPIRED,

    //200+  系统错误
    /**
     * 网络初始化失败
     */
    CRVIDEOSDK_NETWORK_INITFAILED(200),
    /**
     * Follows CRVIDEOSDK_NETWORK_INITFAILED(200), so this is 201; the block ends with
     * CRVIDEOSDK_DATADECRYPT_ERR at 212.
     */
    CRVIDEOSDK_NO_SERVERINFO,
    CRVIDEOSDK_NOSERVER_RSP,
    /**
     * 创建socket连接失败（服务器无响应）
     */
    CRVIDEOSDK_CREATE_CONN_FAILED,

    CRVIDEOSDK_SOCKETEXCEPTION,
    CRVIDEOSDK_SOCKETTIMEOUT,
    CRVIDEOSDK_FORCEDCLOSECONNECTION,
    CRVIDEOSDK_CONNECTIONLOST,
    CRVIDEOSDK_VOICEENG_INITFAILED,

    CRVIDEOSDK_SSL_ERR,
    CRVIDEOSDK_RSPDAT_ERR,

    CRVIDEOSDK_DATAENCRYPT_ERR,
    CRVIDEOSDK_DATADECRYPT_ERR,

    //400+  排队系统错误
    CRVIDEOSDK_QUE_ID_INVALID(400),
    /**
     * Counting on from CRVIDEOSDK_QUE_ID_INVALID(400), these are 401 to 404.
     */
    CRVIDEOSDK_QUE_NOUSER,
    CRVIDEOSDK_QUE_USER_CANCELLED,
    CRVIDEOSDK_QUE_SERVICE_NOT_START,
    CRVIDEOSDK_ALREADY_OTHERQUE,

    //600+  Call 错误
    CRVIDEOSDK_INVALID_CALLID(600),
    /**
     * Counting on from CRVIDEOSDK_INVALID_CALLID(600), these are 601 to 606.
     */
    CRVIDEOSDK_ERR_CALL_EXIST,
    CRVIDEOSDK_ERR_BUSY,
    CRVIDEOSDK_ERR_OFFLINE,
    CRVIDEOSDK_ERR_NOANSWER,
    CRVIDEOSDK_ERR_USER_NOT_FOUND,
    CRVIDEOSDK_ERR_REFUSE,

    //800+  MEET 错误
    CRVIDEOSDK_MEETNOTEXIST(800),
    /**
     * Counting from CRVIDEOSDK_MEETNOTEXIST(800), these run to 807, and the device codes after
     * them continue up to CRVIDEOSDK_MIC_OPENTOOMUCH at 816.
     */
    CRVIDEOSDK_AUTHERROR,
    CRVIDEOSDK_MEMBEROVERFLOWERROR,
    CRVIDEOSDK_RESOURCEALLOCATEERROR,
    CRVIDEOSDK_MEETROOMLOCKED,
    CRVIDEOSDK_BALANCELESSERROR,
    CRVIDEOSDK_SEVICE_NOTENABLED,
    CRVIDEOSDK_ALREADYLOGIN,

    /**
     * 麦克风未授权，请检查应用系统权限是否包含麦克风
     */
    CRVIDEOSDK_MIC_NORIGHT,
    /**
     * 麦克风被占用（已有实例使用该麦克风）
     */
    CRVIDEOSDK_MIC_BEING_USED,
    /**
     * 打开麦克风失败
     */
    CRVIDEOSDK_MIC_UNKNOWERR,

    /**
     * 扬声器未授权
     */
    CRVIDEOSDK_SPK_NORIGHT,
    /**
     * 扬声器被占用（已有实例使用该扬声器）
     */
    CRVIDEOSDK_SPK_BEING_USED,
    /**
     * 打开扬声器失败
     */
    CRVIDEOSDK_SPK_UNKNOWERR,

    /**
     * 图片为空
     */
    CRVIDEOSDK_PIC_ISNULL,
    /**
     * 设备不存在（该设备不存在于麦克风列表|扬声器列表 ）
     */
    CRVIDEOSDK_DEV_NOTEXIST,
    /**
     * 本地麦克风打开数目超过最大值
     */
    CRVIDEOSDK_MIC_OPENTOOMUCH,
    /**
     * 屏幕/RDP截图错误
     */
    CRVIDEOSDK_CATCH_SCREEN_ERR(900),

    //本地录像错误
    /**
     * 本地录像超过最大值
     */
    CRVIDEOSDK_RECORD_MAX,
    /**
     * 无本地磁盘
     */
    CRVIDEOSDK_RECORD_NO_DISK,
    /**
     * 录像文件大小不合法
     */
    CRVIDEOSDK_RECORD_SIZE_ERR,
    /**
     * 配置受限
     */
    CRVIDEOSDK_CFG_RESTRICTED,
    /**
     * 录像文件名错误
     */
    CRVIDEOSDK_FILE_ERR,
    /**
     * 已启动该类型的录像，不能再次启动
     */
    CRVIDEOSDK_RECORDSTARTED,
    /**
     * Takes 907; the local recording codes start at 901, after CRVIDEOSDK_CATCH_SCREEN_ERR(900).
     */
    CRVIDEOSDK_NOMORE_MCU,
    /**
     * 服务器录像空间已满
     */
    CRVIDEOSDK_SVRRECORD_SPACE_FULL,

    /**
     * 发送失败（一般是网络断开）
     */
    CRVIDEOSDK_SENDFAIL(1000),
    /**
     * 文本/文件包含敏感词
     */
    CRVIDEOSDK_CONTAIN_SENSITIVEWORDS,

    //发送错误
    /**
     * 发送的指令过大
     */
    CRVIDEOSDK_SENDCMD_LARGE(1100),
    /**
     * 发送的数据流过大
     */
    CRVIDEOSDK_SENDBUFFER_LARGE,
    /**
     * Takes 1102, two after CRVIDEOSDK_SENDCMD_LARGE(1100).
     */
    CRVIDEOSDK_SENDDATA_TARGETINVALID,
    /**
     * 发送文件错误
     */
    CRVIDEOSDK_SENDFILE_FILEINERROR,
    /**
     * 传输的id不合法
     */
    CRVIDEOSDK_TRANSID_INVALID,

    //1200+ 录播错误
    /**
     * 录播状态错误
     */
    CRVIDEOSDK_RECORDFILE_STATE_ERR(1200),
    //录播文件不存在
    CRVIDEOSDK_RECORDFILE_NOT_EXIST,
    //录播文件上传失败
    CRVIDEOSDK_RECORDFILE_UPLOAD_FAILED,
    //录播文件删除失败
    CRVIDEOSDK_RECORDFILE_DEL_FAILED,

    //1300+ IPCAM错误
    CRVIDEOSDK_IPCAM_URLERR(1300),
    /**
     * 设备已添加
     */
    CRVIDEOSDK_IPCAM_ALREADYEXIST,
    /**
     * 设备数目超过最大值
     */
    CRVIDEOSDK_IPCAM_TOOMANYCAM,

    //1400+  文件相关
    /**
     * 文件不存在
     */
    CRVIDEOSDK_FILE_NOT_EXIST(1400),
    /**
     * Takes 1401; the file block ends at 1405 and the disk block runs 1500 to 1507.
     */
    CRVIDEOSDK_FILE_READ_ERR,
    /**
     * 文件写入错误
     */
    CRVIDEOSDK_FILE_WRITE_ERR,
    /**
     * 本地文件已存在
     */
    CRVIDEOSDK_FILE_ALREADY_EXIST,
    /**
     * 文件操作错误
     */
    CRVIDEOSDK_FILE_OPERATOR_ERR,
    /**
     * 不支持的文件大小
     */
    CRVIDEOSDK_FILE_SIZE_UNSUPPORT,

    //1500+  网盘相关
    /**
     * 目标不存在
     */
    CRVIDEOSDK_NETDISK_NOT_EXIST(1500),
    /**
     * 没有操作权限
     */
    CRVIDEOSDK_NETDISK_PERMISSIONDENIED,
    /**
     * 不合法的文件或目录的名字
     */
    CRVIDEOSDK_NETDISK_INVALIDFILENAME,
    /**
     * 指定的文件或目录的目标已存在
     */
    CRVIDEOSDK_NETDISK_FILEALREADYEXISTS,
    /**
     * 指定的文件或目录不存在
     */
    CRVIDEOSDK_NETDISK_FILEORDIRECTORYNOTEXISTS,
    /**
     * 文件无法转换
     */
    CRVIDEOSDK_NETDISK_FILENOTTRANSFORM,
    /**
     * 转换失败
     */
    CRVIDEOSDK_NETDISK_TRANSFORMFAILED,
    /**
     * 磁盘空间不足
     */
    CRVIDEOSDK_NETDISK_NOSPACE,
    ;

    /**
     * Set once in a constructor and distinct from ordinal(), e.g. CRVIDEOSDK_NETWORK_INITFAILED
     * has ordinal 25 but value 200.
     */
    private int value;

    public int value() {
        return value;
    }

    private int CRVIDEOSDK_ERR_DEF_value() {
        return this.value();
    }

    /**
     * Used for constants with an explicit code; seeding the counter with value + 1 is what lets
     * the next unnumbered constant continue the block.
     */
    private CRVIDEOSDK_ERR_DEF(int value) {
        this.value = value;
        CREnumHelper.CRVIDEOSDK_ERR_DEF_BUFF = value + 1;
    }

    // 未指定值的项依次取下一个编号
    private CRVIDEOSDK_ERR_DEF() {
        // Post-increment: the constant takes the current count and leaves the next number for the
        // following constant.
        value = CREnumHelper.CRVIDEOSDK_ERR_DEF_BUFF++;
    }

    /**
     * Linear scan over all constants; a code that matches none, such as 1600, yields
     * CRVIDEOSDK_UNKNOWERR rather than null or CRVIDEOSDK_NOERR.
     */
    private static CRVIDEOSDK_ERR_DEF valueOf(int value) {
        CRVIDEOSDK_ERR_DEF ret = CRVIDEOSDK_UNKNOWERR;
        for (CRVIDEOSDK_ERR_DEF p : values()) {
            if (p.value() == value) {
                ret = p;
                break;
            }
        }
        return ret;
    }
}
