/*
 * Holds integer error codes as compile-time constants, grouped into numeric bands. SUCCESS is 0,
 * and the negative values mark low-level communication failure. The 10xxx to 18xxx bands hold MSP
 * categories, 20xxx client errors, 21xxx plugin errors and 22xxx local engine errors. The 23xxx
 * and 24xxx bands hold the ASR, AITalk, TTS and AISound engine codes. There are no methods and no
 * mutable state: a caller compares an int it received against these names. Each field is a static
 * final int with a constant initializer, so Java inlines its value into every class that reads it,
 * and a changed number only reaches those classes once they are recompiled.
 */
package com.iflytek.cloud;

/**
 * Every member is a public static final int and there are no methods, so code reads these values
 * as ErrorCode.NAME without needing an instance. Because each is a compile-time constant, any of
 * them can also serve as a case label in a switch over an int result.
 */
public class ErrorCode {
	/**
	 * 成功
	 */
	public static final int SUCCESS							= 0;

	/**+----------------------------------------------------------+*/
    /**+                  MultiP 相关错误码                       +*/
    /**+----------------------------------------------------------+*/
    
    // MSP错误码，与底层通信时内部错误码
    /**
     * 底层通信异常
     */
    public static final int MSP_ERROR_EXCEPTION				 = -2;
	/**
	 * 底层通信出错
	 */
	public final static int MSP_ERROR_FAIL			 		 = -1;
    /**
     * The MSP groups are not declared in numeric order: 10100s, 10200s, 10500s, 10600s, 10700s,
     * then 10300s, 10400s, 10900s and 10800s. Before choosing a number for a new code, search the
     * whole class rather than only the neighbouring group, or a duplicate value could slip in
     * unnoticed.
     */
    public static final int MSP_ERROR_GENERAL                = 10100;      /* 通用错误 */
    /**
     * Out-of-memory has a separate number in each band: 10101 here, ERROR_ASR_OUT_OF_MEMORY is
     * 23000 + 3 = 23003, ERROR_AITALK_OUT_OF_MEMORY is 23100 + 6 = 23106, and
     * ERROR_TTS_OUT_OF_MEMORY is 24000 + 2 = 24002. A check against one of them does not match the
     * others.
     */
    public static final int MSP_ERROR_OUT_OF_MEMORY         = 10101;      /* 内存访问失败 */
    /**
     * Values climb by one per constant from 10100 up to 10133, so a constant's place in this run
     * gives its offset from MSP_ERROR_GENERAL; here 10102 is offset 2. They are written as
     * literals, not as expressions of MSP_ERROR_GENERAL, so changing that base moves none of them.
     */
    public static final int MSP_ERROR_FILE_NOT_FOUND         = 10102;      /* 文件访问失败 */
    public static final int MSP_ERROR_NOT_SUPPORT            = 10103;      /* 不支持 */
    public static final int MSP_ERROR_NOT_IMPLEMENT          = 10104;      /* 功能没有实现 */
    public static final int MSP_ERROR_ACCESS                 = 10105;      /* 非法使用权限 */
    /**
     * MSP_ERROR_INVALID_PARA (10106) and MSP_ERROR_INVALID_PARA_VALUE (10107) are distinct from
     * the client-side ERROR_INVALID_PARAM (20012) and from the engine codes ERROR_ASR_INVALID_PARA
     * (23001) and ERROR_TTS_INVALID_PARA (24000). A handler for bad parameters must list each
     * value it expects, since none is derived from another.
     */
    public static final int MSP_ERROR_INVALID_PARA           = 10106;      /* 错误的参数 */
    public static final int MSP_ERROR_INVALID_PARA_VALUE     = 10107;      /* 错误的参数值 */
    /**
     * Invalid-handle codes likewise differ per band: 10108 here, ERROR_ASR_INVALID_HANDLE is 23000
     * + 10 = 23010, ERROR_TTS_INVALID_HANDLE is 24000 + 3 = 24003, and
     * ERROR_AISOUND_INVALID_HANDLE is 24100 + 2 = 24102.
     */
    public static final int MSP_ERROR_INVALID_HANDLE         = 10108;      /* 错误的句柄 */
    public static final int MSP_ERROR_INVALID_DATA           = 10109;      /* 数据无效 */
    public static final int MSP_ERROR_NO_LICENSE             = 10110;      /* 没有授权，或者授权文件不存在 */
    /**
     * Several not-initialized codes live in separate bands with distinct values: 10111 here,
     * ERROR_LOCAL_NO_INIT 22001, ERROR_ASR_ENGINE_UNINIT 23007 and ERROR_TTS_ENGINE_UNINIT 24007.
     * Testing against one does not cover the rest.
     */
    public static final int MSP_ERROR_NOT_INIT               = 10111;      /* 设备或者功能没有初始化成功 */
    public static final int MSP_ERROR_NULL_HANDLE            = 10112;      /* 句柄操作失败 */
    public static final int MSP_ERROR_OVERFLOW               = 10113;      /* 溢出 */
    /**
     * The server-side timeout 10114 and the client-side ERROR_NETWORK_TIMEOUT (20002) are separate
     * numbers, so code that checks only one will not react to the other.
     */
    public static final int MSP_ERROR_TIME_OUT               = 10114;      /* 超时 */
    public static final int MSP_ERROR_OPEN_FILE              = 10115;      /* 打开文件失败 */
    public static final int MSP_ERROR_NOT_FOUND              = 10116;      /* 没有找到 */
    /**
     * The buffer-shortage meaning recurs as ERROR_AITALK_BUFFER_OVERFLOW (23100 + 3 = 23103) and
     * ERROR_AISOUND_BUFFER_OVERFLOW (24100 + 12 = 24112). Each is an independent value.
     */
    public static final int MSP_ERROR_NO_ENOUGH_BUFFER       = 10117;      /* 不足的缓冲区空间，不能完成操作 */
    public static final int MSP_ERROR_NO_DATA                = 10118;      /* 没有数据 */
    public static final int MSP_ERROR_NO_MORE_DATA           = 10119;      /* 没有更多的数据 */
    public static final int MSP_ERROR_NO_RESPONSE_DATA       = 10120;      /* 没有应答数据 */
    public static final int MSP_ERROR_ALREADY_EXIST          = 10121;      /* 已经存在 */
    public static final int MSP_ERROR_LOAD_MODULE            = 10122;      /* 加载模块失败 */
    /**
     * Busy states are spread over bands: 10123 here, ERROR_ENGINE_BUSY 21005, ERROR_AITALK_BUSY
     * 23100 + 26 = 23126, and ERROR_TTS_ENGINE_BUSY 24000 + 9 = 24009. Code that retries on busy
     * has to name each one it handles.
     */
    public static final int MSP_ERROR_BUSY                   = 10123;      /* 繁忙 */
    public static final int MSP_ERROR_INVALID_CONFIG         = 10124;      /* 无效的配置 */
    public static final int MSP_ERROR_VERSION_CHECK          = 10125;      /* 版本校验错 */
    /**
     * MSP_ERROR_CANCELED (10126) and MSP_ERROR_USER_CANCELLED (10131) carry different numbers even
     * though both describe cancellation, so a cancellation check must compare against both if both
     * can arrive.
     */
    public static final int MSP_ERROR_CANCELED               = 10126;      /* 数据或者进程被取消 */
    public static final int MSP_ERROR_INVALID_MEDIA_TYPE     = 10127;      /* 无效的媒体类型 */
    public static final int MSP_ERROR_CONFIG_INITIALIZE      = 10128;      /* 初始化配置失败 */
    public static final int MSP_ERROR_CREATE_HANDLE          = 10129;      /* 创建操作失败 */
    public static final int MSP_ERROR_CODING_LIB_NOT_LOAD    = 10130;      /* 编解码库加载失败 */
    public static final int MSP_ERROR_USER_CANCELLED         = 10131;      /* 取消操作 */
    public static final int MSP_ERROR_INVALID_OPERATION      = 10132;      /* 无效操作 */
    public static final int MSP_ERROR_MESSAGE_NOT_COMPLETE   = 10133;	   /* 消息没有达到SDK*/
    /**
     * After MSP_ERROR_MESSAGE_NOT_COMPLETE at 10133 the run resumes at 10136 and continues to
     * 10138 with the next two constants.
     */
    public static final int MSP_ERROR_USER_ACTIVE_ABORT		 = 10136;	   /* MMP 错误，主动断链, MMP未拿到用户ID*/
    public static final int MSP_ERROR_BUSY_GRMBUILDING       = 10137;      /* 正在构建识别语法，此时不允许一遍识别*/
    public static final int MSP_ERROR_BUSY_LEXUPDATING       = 10138;      /* 正在更新个性化数据，此时不允许个性化操作*/
    
    /* MSP错误码，与通信相关的错误码*/
    public static final int MSP_ERROR_NET_GENERAL            = 10200;      /* 网络通用错误 */
    /**
     * The network group holds literal values from 10200 (MSP_ERROR_NET_GENERAL) through 10215, one
     * per constant in declaration order.
     */
    public static final int MSP_ERROR_NET_OPENSOCK           = 10201;      /* 打开SOCKET错误*/
    public static final int MSP_ERROR_NET_CONNECTSOCK        = 10202;      /* SOCKET连接错误 */
    public static final int MSP_ERROR_NET_ACCEPTSOCK         = 10203;      /* SOCKET应答错误 */
    public static final int MSP_ERROR_NET_SENDSOCK           = 10204;      /* SOCKET发送错误 */
    public static final int MSP_ERROR_NET_RECVSOCK           = 10205;      /* SOCKET接收错误 */
    public static final int MSP_ERROR_NET_INVALIDSOCK        = 10206;      /* 非法SOCKET */
    public static final int MSP_ERROR_NET_BADADDRESS         = 10207;      /* 非法地址 */
    public static final int MSP_ERROR_NET_BINDSEQUENCE       = 10208;      /* 绑定序列错误 */
    /**
     * MSP_ERROR_NET_NOTOPENSOCK (10209) has the same trailing description as
     * MSP_ERROR_NET_OPENSOCK (10201) but a different value. A handler for socket-open failure that
     * matches only one of them will not see the other.
     */
    public static final int MSP_ERROR_NET_NOTOPENSOCK        = 10209;      /* 打开SOCKET错误 */
    public static final int MSP_ERROR_NET_NOTBIND            = 10210;      /* 连接没有绑定 */
    public static final int MSP_ERROR_NET_NOTLISTEN          = 10211;      /* 没有监听 */
    public static final int MSP_ERROR_NET_CONNECTCLOSE       = 10212;         /* 网络连接关闭 */
    public static final int MSP_ERROR_NET_NOTDGRAMSOCK       = 10213;      /* 非数据报模式SOCKET */
    public static final int MSP_ERROR_NET_DNS                = 10214;      /* DNS解析失败 */
    public static final int MSP_ERROR_NET_INIT               = 10215;      /* 网络端口初始化错误 */
    
    /* MSP错误码，与存储相关的错误码 */
    public static final int MSP_ERROR_RES_GENERAL            = 10500;      /* 资源通用错误 */
    /**
     * The resource group runs 10500 to 10511 in declaration order, each a literal. It is declared
     * before the 10300 and 10400 groups although its numbers are higher.
     */
    public static final int MSP_ERROR_RES_LOAD               = 10501;      /* 读取文件错误 */
    public static final int MSP_ERROR_RES_FREE               = 10502;      /* 释放文件错误 */
    public static final int MSP_ERROR_RES_MISSING            = 10503;      /* 找不到文件 */
    public static final int MSP_ERROR_RES_INVALID_NAME       = 10504;      /* 非法名字 */
    public static final int MSP_ERROR_RES_INVALID_ID         = 10505;      /* 非法ID */
    public static final int MSP_ERROR_RES_INVALID_IMG        = 10506;      /* 非法映像 */
    public static final int MSP_ERROR_RES_WRITE              = 10507;      /* 写文件错误 */
    public static final int MSP_ERROR_RES_LEAK               = 10508;      /* 释放文件错误 */
    public static final int MSP_ERROR_RES_HEAD               = 10509;      /* 无效的头部 */
    public static final int MSP_ERROR_RES_DATA               = 10510;      /* 无效的语音库数据 */
    public static final int MSP_ERROR_RES_SKIP               = 10511;      /* 数据偏移失败 */
    
    /* MSP错误码，与语音部分相关的错误码 */
    public static final int MSP_ERROR_TTS_GENERAL				= 10600;  /* 合成通用错误 */
    /**
     * MSP_ERROR_TTS_TEXTEND (10601) is described as the end of synthesis, yet it is nonzero. A
     * caller that treats every value other than SUCCESS as a failure will treat this one as a
     * failure too, unless it tests for it first.
     */
    public static final int MSP_ERROR_TTS_TEXTEND				= 10601;  /* 合成结束 */
    public static final int MSP_ERROR_TTS_TEXT_EMPTY			= 10602;  /* 合成文本为空 */
    public static final int MSP_ERROR_TTS_LTTS_ERROR 			= 10603;  /* ltts组件异常 */
    
    /**
     * The recognition codes 10700 to 10709 follow the synthesis block without a heading of their
     * own, one literal per constant in order.
     */
    public static final int MSP_ERROR_REC_GENERAL            = 10700;      /* 识别通用错误 */
    public static final int MSP_ERROR_REC_INACTIVE           = 10701;      /* 未激活 */
    public static final int MSP_ERROR_REC_GRAMMAR_ERROR      = 10702;      /* 语法错误 */
    public static final int MSP_ERROR_REC_NO_ACTIVE_GRAMMARS= 10703;      /* 无活动语法 */
    public static final int MSP_ERROR_REC_DUPLICATE_GRAMMAR = 10704;         /* 语法重复 */
    public static final int MSP_ERROR_REC_INVALID_MEDIA_TYPE= 10705;      /* 语法类型错误 */
    public static final int MSP_ERROR_REC_INVALID_LANGUAGE    = 10706;      /* 语言错误*/
    public static final int MSP_ERROR_REC_URI_NOT_FOUND    = 10707;      /* URI无法访问*/
    public static final int MSP_ERROR_REC_URI_TIMEOUT        = 10708;      /* URI超时*/
    public static final int MSP_ERROR_REC_URI_FETCH_ERROR    = 10709;      /* 获取URI数据失败*/
        
    /* MSP消息相关错误 */
    public static final int MSP_ERROR_MSG_GENERAL            = 10300;      /* 消息通用错误 */
    /**
     * The message group runs 10300 to 10325, one value per constant in declaration order. It sits
     * textually after the 10700 block despite its lower numbers.
     */
    public static final int MSP_ERROR_MSG_PARSE_ERROR        = 10301;      /* 解析消息错误 */
    public static final int MSP_ERROR_MSG_BUILD_ERROR        = 10302;      /* 构建消息错误 */
    public static final int MSP_ERROR_MSG_PARAM_ERROR        = 10303;      /* 参数错误 */
    public static final int MSP_ERROR_MSG_CONTENT_EMPTY      = 10304;      /* BODY为空 */
    public static final int MSP_ERROR_MSG_INVALID_CONTENT_TYPE     = 10305;      /* 无效的BODY格式 */
    public static final int MSP_ERROR_MSG_INVALID_CONTENT_LENGTH= 10306;      /* 无效的BODY文本长度 */
    public static final int MSP_ERROR_MSG_INVALID_CONTENT_ENCODE= 10307;      /* 无效的BODY编码 */
    public static final int MSP_ERROR_MSG_INVALID_KEY        = 10308;      /* 无效的KEY */
    public static final int MSP_ERROR_MSG_KEY_EMPTY          = 10309;      /* KEY为空值 */
    public static final int MSP_ERROR_MSG_SESSION_ID_EMPTY    = 10310;      /* SESSION ID为空 */
    public static final int MSP_ERROR_MSG_LOGIN_ID_EMPTY        = 10311;      /* LOGIN ID为空 */
    public static final int MSP_ERROR_MSG_SYNC_ID_EMPTY        = 10312;      /* 返回包信息中 sid为空 */
    public static final int MSP_ERROR_MSG_APP_ID_EMPTY        = 10313;      /* 返回包信息中 appid为空 */
    public static final int MSP_ERROR_MSG_EXTERN_ID_EMPTY        = 10314;      /* 返回包信息中 extern id为空 */
    public static final int MSP_ERROR_MSG_INVALID_CMD        = 10315;      /* 无效的命令 */
    public static final int MSP_ERROR_MSG_INVALID_SUBJECT    = 10316;      /* 无效的SUBJECT */
    public static final int MSP_ERROR_MSG_INVALID_VERSION    = 10317;      /* 无效的版本 */
    public static final int MSP_ERROR_MSG_NO_CMD             = 10318;      /* CMD为空 */
    public static final int MSP_ERROR_MSG_NO_SUBJECT         = 10319;      /* SUBJECT空 */
    public static final int MSP_ERROR_MSG_NO_VERSION         = 10320;      /* 无版本信息 */
    public static final int MSP_ERROR_MSG_MSSP_EMPTY         = 10321;      /* MSSP为空*/
    /**
     * By their trailing comments, 10322 and 10323 signal new response or content data when the
     * command is synthesis. They therefore share the error-code space while describing data
     * arriving rather than a failure.
     */
    public static final int MSP_ERROR_MSG_NEW_RESPONSE         = 10322;   /* new response to sdk, if cmd is synthesis */
    public static final int MSP_ERROR_MSG_NEW_CONTENT         = 10323;   /* new text content to sdk, if cmd is synthesis */
    public static final int MSP_ERROR_MSG_INVALID_SESSION_ID = 10324;	/* session_id失效*/
    public static final int MSP_ERROR_MSG_INVALID_CONTENT		= 10325;  /* Body无效*/
    
    /* MSP数据库相关错误*/
    public static final int MSP_ERROR_DB_GENERAL             = 10400;      /* 数据库通用错误 */
    /**
     * The database group is the literals 10400 to 10407 in order. Like the message group, it is
     * declared after higher-numbered groups.
     */
    public static final int MSP_ERROR_DB_EXCEPTION            = 10401;      /* 数据库管理失败 */
    public static final int MSP_ERROR_DB_NO_RESULT            = 10402;      /* 查询结果为空 */
    public static final int MSP_ERROR_DB_INVALID_USER        = 10403;      /* 违法帐户名 */
    public static final int MSP_ERROR_DB_INVALID_PWD        = 10404;      /* 非法密码 */
    public static final int MSP_ERROR_DB_CONNECT            = 10405;      /* 连接数据库错误 */
    public static final int MSP_ERROR_DB_INVALID_SQL        = 10406;      /* 非法的SQL语句*/
    public static final int MSP_ERROR_DB_INVALID_APPID        = 10407;      /* 非法的的APPID*/
    
    /* Register Error */
    public static final int MSP_ERROR_TUV_GENERAL            = 10900;      /* TUV通用错误 */
    /**
     * The group starting at 10900 (10900 to 10905) is declared before the 10800 group below,
     * another place where text order and numeric order differ.
     */
    public static final int MSP_ERROR_TUV_GETHIDPARAM        = 10901;      /* 解析HID参数失败 */
    public static final int MSP_ERROR_TUV_TOKEN                = 10902;      /* 从TOKEN获取值失败 */
    public static final int MSP_ERROR_TUV_CFGFILE            = 10903;      /* 配置文件获取键值错误*/
    public static final int MSP_ERROR_TUV_RECV_CONTENT        = 10904;      /* 接收服务器数据错误 */
    public static final int MSP_ERROR_TUV_VERFAIL            = 10905;      /* Appid mhid校验失败 */
    
    /* MSP错误码，EP相关的错误码 */
    public static final int MSP_ERROR_EP_GENERAL			= 10800;  /* 通用错误 */
    /**
     * This run covers 10800 to 10803, continuing by one from MSP_ERROR_EP_GENERAL.
     */
    public static final int MSP_ERROR_EP_NO_SESSION_NAME	= 10801;  /* session无效值 */
    public static final int MSP_ERROR_EP_INACTIVE			= 10802;  /* 组件未激活 */
    public static final int MSP_ERROR_EP_INITIALIZED		= 10803;  /* 重复初始化 */
    
	/**
	 * 认证错误 (MSC错误码)
	 * */
    public static final int MSP_ERROR_AUTH_NO_LICENSE              = 11200;  /* 没有授权 */
    /**
     * The auth codes are the literals 11200 to 11209 in order. This block is declared before the
     * 11000 login block even though its numbers are higher.
     */
    public static final int MSP_ERROR_AUTH_NO_ENOUGH_LICENSE       = 11201;  /* license不够用*/
    public static final int MSP_ERROR_AUTH_INVALID_LICENSE         = 11202;  /* 非法的授权license文件*/
    public static final int MSP_ERROR_AUTH_LICENSE_EXPIRED         = 11203;  /* license过期*/
    public static final int MSP_ERROR_AUTH_NEED_MORE_DATA          = 11204;  /* 需要上传序列号进行联网查询*/
    public static final int MSP_ERROR_AUTH_LICENSE_TO_BE_EXPIRED   = 11205;  /* license即将过期*/
    public static final int MSP_ERROR_AUTH_INVALID_MACHINE_ID      = 11206;  /* 机器码码不一致*/
    public static final int MSP_ERROR_AUTH_LOCAL_ASR_FORBIDDEN     = 11207;  /* ASR本地识别引擎，未授权，无法使用 */
    public static final int MSP_ERROR_AUTH_LOCAL_TTS_FORBIDDEN     = 11208;  /* TTS本地合成引擎，未授权，无法使用 */
    public static final int MSP_ERROR_AUTH_LOCAL_IVW_FORBIDDEN     = 11209;  /* IVW本地唤醒引擎，未授权，无法使用 */
    /**
     * MSP_ERROR_AUTH_ERROR_END is 11250, above every auth code declared here (11200 to 11209). No
     * constant in this class takes a value from 11210 to 11249.
     */
    public static final int MSP_ERROR_AUTH_ERROR_END          = 11250;
    
    /**
     * MSP_ERROR_LOGIN_SUCCESS is 11000, not SUCCESS (0). A test such as code == ErrorCode.SUCCESS
     * is false for it, so a result carrying this value has to be compared against it by name.
     */
    public static final int MSP_ERROR_LOGIN_SUCCESS                 = 11000;  /* 成功 */
    public static final int MSP_ERROR_LOGIN_NO_LICENSE              = 11001;  /* 没有许可 */
    public static final int MSP_ERROR_LOGIN_SESSIONID_INVALID       = 11002;  /* SESSIONID无效 */
    public static final int MSP_ERROR_LOGIN_SESSIONID_ERROR         = 11003;  /* SESSIONID错误 */
    public static final int MSP_ERROR_LOGIN_UNLOGIN                 = 11004;  /* 未登录 */
    public static final int MSP_ERROR_LOGIN_INVALID_USER            = 11005;  /* 非法的用户名 */
    public static final int MSP_ERROR_LOGIN_INVALID_PWD             = 11006;  /* 非法的用户密码 */
    /**
     * The login values run 11000 to 11006 and then jump to 11099 here, which closes the 110xx
     * block.
     */
    public static final int MSP_ERROR_LOGIN_SYSTEM_ERROR            = 11099;  /* 服务器 内部错误*/

    /* MSP HCR错误 */
    public static final int MSP_ERROR_HCR_GENERAL             = 11100;     /* HCR通用错误 */
    /**
     * The HCR codes are literals from 11100 to 11110, one per constant in declaration order.
     */
    public static final int MSP_ERROR_HCR_RESOURCE_NOT_EXIST  = 11101;     /* HCR资源文件不存在 */
    public static final int MSP_ERROR_HCR_CREATE             = 11102;     /* HCR创建失败 */
    public static final int MSP_ERROR_HCR_DESTROY             = 11103;     /* HCR销毁失败 */
    public static final int MSP_ERROR_HCR_START             = 11104;     /* HCR启动识别失败 */
    public static final int MSP_ERROR_HCR_APPEND_STROKES      = 11105;     /* HCR追加失败 */
    public static final int MSP_ERROR_HCR_INIT                = 11106;     /* HCR初始化失败 */
    public static final int MSP_ERROR_HCR_POINT_DECODE        = 11107;     /* Point解码失败 */
    public static final int MSP_ERROR_HCR_DISPATCH            = 11108;     /* HCR分发失败 */
    public static final int MSP_ERROR_HCR_GETRESULT            = 11109;     /* HCR获取结果失败 */
    public static final int MSP_ERROR_HCR_RESOURCE            = 11110;     /* HCR资源错误 */
    
    /* MSP MSS错误 */
    public static final int MSS_ERROR_IVP_MODEL_NOT_FOUND_IN_HBASE	= 11610;		/* 在MSS HBASE未找到模型. */
    
    /* MSP ASE错误*/
    public static final int MSP_ERROR_ASE_EXCEP_SILENCE		 = 11401;     /* 音频静音或音量太小*/
    /**
     * The ASE codes run 11401 to 11408 in order. The group has no base constant, so each number is
     * written out.
     */
    public static final int MSP_ERROR_ASE_EXCEP_SNRATIO      = 11402;     /* 信噪比太小*/
    public static final int MSP_ERROR_ASE_EXCEP_PAPERDATA    = 11403;     /* 试卷数据库错误*/
    public static final int MSP_ERROR_ASE_EXCEP_PAPERCONTENTS= 11404;     /* 试卷内容错误*/
    public static final int MSP_ERROR_ASE_EXCEP_NOTMONO      = 11405;     /* 音频非单声道*/
    public static final int MSP_ERROR_ASE_EXCEP_OTHERS       = 11406;     /* 内部处理异常*/
    public static final int MSP_ERROR_ASE_EXCEP_PAPERFMT     = 11407;     /* 试卷格式错误*/
    public static final int MSP_ERROR_ASE_EXCEP_ULISTWORD    = 11408;     /* 用户词表错误*/
    
    /*----------------------------------------------------------*/
    /*                  LUA 相关错误码                           */
    /*----------------------------------------------------------*/
    public static final int MSP_ERROR_LUA_BASE                 = 14000;         /* LUA错误基础编号 */
    /**
     * The LUA codes 14001 to 14006 are literals rather than MSP_ERROR_LUA_BASE plus an offset, so
     * changing the base would leave them unchanged. The AITalk, AISound, ASR and TTS blocks
     * further down, by contrast, are derived from their base.
     */
    public static final int MSP_ERROR_LUA_YIELD                = 14001;         /* lua_yield */
    public static final int MSP_ERROR_LUA_ERRRUN               = 14002;         /* lua_errrun */
    public static final int MSP_ERROR_LUA_ERRSYNTAX            = 14003;         /* lua_errsyntax */
    public static final int MSP_ERROR_LUA_ERRMEM               = 14004;         /* lua_errmem */
    public static final int MSP_ERROR_LUA_ERRERR               = 14005;         /* lua_errerr */
    public static final int MSP_ERROR_LUA_INVALID_PARAM        = 14006;         /* 无效参数 */

    
    /*----------------------------------------------------------*/
    /*           MSP HTTP错误                               */
    /*----------------------------------------------------------*/
    public static final int MSP_ERROR_HTTP_BASE                = 12000;	    /* http 错误码基值 */
    
    
    /*----------------------------------------------------------*/
    /*                  MSP MMP错误                              */
    /*----------------------------------------------------------*/
    public static final int MSP_ERROR_MMP_BASE                 = 15000;    /* MMP错误基础编号 */
    /**
     * Like the LUA block, the MMP codes are literal numbers: 15001 to 15004 here, then 15006 to
     * 15029. None of them moves if MSP_ERROR_MMP_BASE changes.
     */
    public static final int MSP_ERROR_MMP_MYSQL_INITFAIL       = 15001;     /* MMP 访问mysql错误*/
    public static final int MSP_ERROR_MMP_REDIS_INITFAIL       = 15002;     /* MMP 访问redis错误*/
    public static final int MSP_ERROR_MMP_NETDSS_INITFAIL      = 15003;
    public static final int MSP_ERROR_MMP_TAIR_INITFAIL          = 15004;
   /*               
    * =================MMP START==============================*/
    public static final int MSP_ERROR_MMP_MAIL_SESSION_FAIL    = 15006;
    /**
     * MMP values rise by one per constant in this run, so MSP_ERROR_MMP_MAIL_LOGON_FAIL at 15007
     * is numerically MSP_ERROR_MMP_BASE plus 7, though it is not written that way.
     */
    public static final int MSP_ERROR_MMP_MAIL_LOGON_FAIL      = 15007;
    public static final int MSP_ERROR_MMP_MAIL_USER_ILLEGAL    = 15008;
    public static final int MSP_ERROR_MMP_MAIL_PWD_ERR         = 15009;
    public static final int MSP_ERROR_MMP_MAIL_SOCKET_ERR      = 15010;
    public static final int MSP_ERROR_MMP_MAIL_INIT_FAIL       = 15011;
    public static final int MSP_ERROR_MMP_STORE_MNR_NO_INIT    = 15012;
    public static final int MSP_ERROR_MMP_STORE_MNR_POOL_FULL  = 15013;
    public static final int MSP_ERROR_MMP_STRATGY_PARAM_ILLEGAL= 15014;
    public static final int MSP_ERROR_MMP_STRATGY_PARAM_TOOLOOG= 15015;
    public static final int MSP_ERROR_MMP_PARAM_NULL           = 15016;
    public static final int MSP_ERROR_MMP_ERR_MORE_TOTAL       = 15017;
    public static final int MSP_ERROR_MMP_PROC_THRESHOLD		= 15018;
    public static final int MSP_ERROR_MMP_SERVER_THRESHOLD		= 15019;
    public static final int MSP_ERROR_MMP_PYTHON_NO_EXIST		= 15020;
    public static final int MSP_ERROR_MMP_PYTHON_IMPORT_FAILED			= 15021;
    public static final int MSP_ERROR_MMP_PYTHON_BAD_FUNC		= 15022;
    public static final int MSP_ERROR_MMP_DB_DATA_ILLEGAL		= 15023;
    /**
     * From here several MMP codes carry line comments instead of block comments. The style
     * difference has no effect on the values, which keep rising by one up to 15029.
     */
    public static final int MSP_ERROR_MMP_REDIS_NOT_CONN		= 15024;       // redis 没有连接
    public static final int MSP_ERROR_MMP_PMA_NOT_FOUND_STRATEGY= 15025;	// PMA 执行时  没有找到适合的策略
    public static final int MSP_ERROR_MMP_TAIR_CONNECT			= 15026;
    public static final int MSP_ERROR_MMP_PMC_SERVINFO_INVALID	= 15027;		// server info 非法， 请重登陆
    public static final int MSP_ERROR_MMP_ALARM_GROUP_NULL		= 15028;		// Alarm group id 没有找到
    public static final int MSP_ERROR_MMP_ALARM_CONTXT_NULL		= 15029;		// Alarm 动作 没有找到 ctxt
    
    /*               log模块
  common */
    public static final int MSP_ERROR_NGX_LOG_MORE_TOTEL_SIZE	= 18000;		// log输出的消息太大
    
    /*               设备库*/
    public static final int MSP_ERROR_LMOD_BASE                = 16000;      /* 设备库基础错误 */
    /**
     * The device-library codes are literals 16001 to 16006 beside MSP_ERROR_LMOD_BASE (16000).
     * This block is declared after the 18000 log code, so declaration order and numeric order
     * differ here as well.
     */
    public static final int MSP_ERROR_LMOD_NOT_FOUND           = 16001;      /* 设备库未找到 */
    public static final int MSP_ERROR_LMOD_UNEXPECTED_BIN      = 16002;      /* 设备库数据错误（sect magic not match, .dynamic/.symtab/.dynsym/.rel not found） */
    public static final int MSP_ERROR_LMOD_LOADCODE            = 16003;      /* 对conf config.eng或xmod代码段加载失败 */
    public static final int MSP_ERROR_LMOD_PRECALL             = 16004;      /* 设备库预调用模块返回值部位MMP_SUCCESS */
    public static final int MSP_ERROR_LMOD_RUNTIME_EXCEPTION  = 16005;      /* 调用的模块抛出不属于位置异常，非断言失败 */
    public static final int MSP_ERROR_LMOD_ALREADY_LOADED      = 16006;      /* 设备库已经加载 */

  //ISV错误
    public static final int MSP_ERROR_ISV_NO_USER                 =13000;      /* 未找到用户 */
    /*-----------------------------------------------------------*/
	
	/**===+----------------------------------------------------------+===*/
    /**+                  In Client 相关错误码                      +==*/
    /**===+----------------------------------------------------------+===*/
	/*******************************************************************/
	  //客户端错误
    public static final int ERROR_UNKNOWN                     = 20999;      /* 未知错误 */
    /**
     * The client codes run 20001 to 20018 plus 20020, while ERROR_UNKNOWN, declared just above, is
     * 20999, far past the rest. Any numeric range test meant to cover the whole client block must
     * reach 20999 to include it.
     */
    public static final int ERROR_NO_NETWORK                  = 20001;      /* 网络不能用，请检查网络设置 */
    public static final int ERROR_NETWORK_TIMEOUT             = 20002;      /* 网络连接超时，请稍后再试 */
    public static final int ERROR_NET_EXPECTION               = 20003;      /* 网络连接异常，请稍候重试 */
    public static final int ERROR_INVALID_RESULT              = 20004;      /* 数据解析失败，请稍候重试 */
    /**
     * ERROR_AUDIO_RECORD (20006) is declared before ERROR_NO_MATCH (20005). Declaration order has
     * no effect on the values.
     */
    public static final int ERROR_AUDIO_RECORD                = 20006;      /* 录音失败，请稍候重试 */
    public static final int ERROR_NO_MATCH                    = 20005;      /* 识别结果不正确，请重试。 */
    public static final int ERROR_NO_SPPECH                   = 20007;      /* 默认无说话超时*/
    /**
     * ERROR_SPEECH_TIMEOUT (20008) is described as a normal end of dictation after the maximum
     * speech time. It is a nonzero code whose description does not mean failure, so a caller must
     * decide separately how to handle it.
     */
    public static final int ERROR_SPEECH_TIMEOUT              = 20008;      /* 大于设置最大说话时间，听写正常结束*/
    public static final int ERROR_EMPTY_UTTERANCE             = 20009;      /* 空的语音内容，比如：只有语气词*/
    public static final int ERROR_FILE_ACCESS                 = 20010;      /* 文件访问失败*/
    public static final int ERROR_PLAY_MEDIA                  = 20011;      /* 播放媒体失败*/
    public static final int ERROR_INVALID_PARAM               = 20012;      /* 非法参数值*/
    public static final int ERROR_TEXT_OVERFLOW               = 20013;      /* 文本长度超出限制*/
    public static final int ERROR_INVALID_DATA                = 20014;      /* 无效的数据*/
    public static final int ERROR_LOGIN                       = 20015;      /*Login failed, please check appid */
    public static final int ERROR_PERMISSION_DENIED           = 20016;      /* 权限被拒绝*/
    public static final int ERROR_INTERRUPT                   = 20017;      /*By something interrupt，such as ussd*/		
    public static final int ERROR_VERSION_LOWER               = 20018;        /* 版本过低*/
	/**
	 * ERROR_SYSTEM_PREINSTALL at 20020 is the highest client code below ERROR_UNKNOWN (20999).
	 */
	public static final int ERROR_SYSTEM_PREINSTALL 			= 20020;    /* System-owned, preinstalled component */

	
    /**===+----------------------------------------------------------+===*/
    /**+                    push plugin 相关的错误码                 +==*/
    /**===+----------------------------------------------------------+===*/
    public static final int ERROR_COMPONENT_NOT_INSTALLED      = 21001; /* 组件未安装 */
    /**
     * The plugin codes are the literals 21001 to 21005, one per constant in order.
     */
    public static final int ERROR_ENGINE_NOT_SUPPORTED         = 21002; /* 引擎不支持*/
    public static final int ERROR_ENGINE_INIT_FAIL             = 21003; /* 引擎初始化失败 */
    public static final int ERROR_ENGINE_CALL_FAIL             = 21004; /* 引擎调用异常 */
    public static final int ERROR_ENGINE_BUSY                  = 21005; /* 引擎忙 */


    
    /*******************************************************************/
    /**
     * 	本地识别/合成错误   
     */
    public static final int ERROR_LOCAL_NO_INIT     = 22001;   	//本地语音功能未初始化(local no init)
    /**
     * The local engine codes are 22001 to 22004 in order. ERROR_LOCAL_ENGINE (22003) has no
     * trailing description.
     */
    public static final int ERROR_LOCAL_RESOURCE    = 22002; 		//本地资源错误(local resource)
    public static final int ERROR_LOCAL_ENGINE      = 22003;
    public static final int ERROR_IVW_INTERRUPT		= 22004;		//唤醒被打断
	
	/*AITalk 错误码定义*/
	  /**     
     * AITalk 基础错误码
     */
    public static final int ERROR_AITALK_FALSE                   =  (23100);
    /**     
     * 没有权限被认定的权限
     */
    public static final int ERROR_AITALK_PERMISSION_DENIED       =  (ERROR_AITALK_FALSE + 1);
    /**     
     * 内存不足
     */
    public static final int ERROR_AITALK_OUT_OF_MEMORY           =  (ERROR_AITALK_FALSE + 6);
    /**     
     * 不支持的功能
     */
    public static final int ERROR_AITALK_NOT_SUPPORTED           =  (ERROR_AITALK_FALSE + 5);
    /**     
     * 非法的调用
     */
    public static final int ERROR_AITALK_INVALID_CALL            =  (ERROR_AITALK_FALSE + 10);
    /**     
     * 缓冲区不足
     */
    public static final int ERROR_AITALK_BUFFER_OVERFLOW         =  (ERROR_AITALK_FALSE + 3);
    /**     
     * 失败
     */
    public static final int ERROR_AITALK_FAILED                  =  (ERROR_AITALK_FALSE + 4);
    /**     
     * 无效的参数
     */
    public static final int ERROR_AITALK_INVALID_PARA            =  (ERROR_AITALK_FALSE + 2);

    /**
     * From here each AITalk code is ERROR_AITALK_FALSE (23100) plus an offset evaluated at compile
     * time; ERROR_AITALK_GET_RESULT is 23100 + 18 = 23118. Changing the base shifts every AITalk
     * code by the same amount.
     */
    public static final int ERROR_AITALK_GET_RESULT              = (ERROR_AITALK_FALSE + 18);
    
    public static final int ERROR_AITALK_REACT_OUT_TIME          = (ERROR_AITALK_FALSE + 19);
    
    /**
     * ERROR_AITALK_SPEECH_OUT_TIME is 23100 + 20 = 23120, one above ERROR_AITALK_REACT_OUT_TIME
     * (23119).
     */
    public static final int ERROR_AITALK_SPEECH_OUT_TIME         = (ERROR_AITALK_FALSE + 20);

    /**
     * The offsets keep rising by one, giving 23121 through 23126 for ERROR_AITALK_AUDIO_CUT
     * through ERROR_AITALK_BUSY.
     */
    public static final int ERROR_AITALK_AUDIO_CUT 				 = (ERROR_AITALK_FALSE + 21);
    
    public static final int ERROR_AITALK_AUDIO_LOWER              = (ERROR_AITALK_FALSE + 22);
    
    public static final int ERROR_AITALK_INSUFFICIENT_PERMISSIONS = (ERROR_AITALK_FALSE + 23);
    
    public static final int ERROR_AITALK_RESULT_ERROR = (ERROR_AITALK_FALSE + 24);
    
    public static final int ERROR_AITALK_SHORT_PAUSE  = (ERROR_AITALK_FALSE + 25);
    
    public static final int ERROR_AITALK_BUSY		  = (ERROR_AITALK_FALSE + 26);
    
    
    /**
     * AISound 基础错误码
     */
    public static final int ERROR_AISOUND_BASE					 = 24100;
    /**
     * 该特性在当前版本还未实现
     */
    public static final int ERROR_AISOUND_UNIMPEMENTED			 = (ERROR_AISOUND_BASE);
    /**
     * AISound不支持此功能
     */
    public static final int ERROR_AISOUND_UNSUPPORTED			 = (ERROR_AISOUND_BASE + 1);
    /**
     * 无效句柄
     */
    public static final int ERROR_AISOUND_INVALID_HANDLE		 = (ERROR_AISOUND_BASE + 2);
    /**
     * 非法参数
     */
    public static final int ERROR_AISOUND_INVALID_PARA			 = (ERROR_AISOUND_BASE + 3);
    /**
     * 堆内存不足
     */
    public static final int ERROR_AISOUND_INSUFFICIENT_HEAP		 = (ERROR_AISOUND_BASE + 4);
    /**
     * 该操作不满足当前状态下的流程顺序
     */
    public static final int ERROR_AISOUND_STATE_REFUSE			 = (ERROR_AISOUND_BASE + 5);
    /**
     * 参数不存在
     */
    public static final int ERROR_AISOUND_INVALID_PARA_ID		 = (ERROR_AISOUND_BASE + 6);
    /**
     * 参数值无效
     */
    public static final int ERROR_AISOUND_INVALID_PARA_VALUE	 = (ERROR_AISOUND_BASE + 7);
    /**
     * 未检测到资源
     */
    public static final int ERROR_AISOUND_RESOURCE				 = (ERROR_AISOUND_BASE + 8);
    /**
     * 资源读取失败
     */
    public static final int ERROR_AISOUND_RESOURCE_READ			 = (ERROR_AISOUND_BASE + 9);
    /**
     * 字节顺序错误，文件标记无效
     */
    public static final int ERROR_AISOUND_LBENDIAN				 = (ERROR_AISOUND_BASE + 10);
    /**
     * 文件头错误，文件格式无效
     */
    public static final int ERROR_AISOUND_HEADFILE               = (ERROR_AISOUND_BASE + 11);
    /**
     * 合成字符串超过预定义的数组上限值
     */
    public static final int ERROR_AISOUND_BUFFER_OVERFLOW        = (ERROR_AISOUND_BASE + 12);
    
    /**
     * 在合成的时候输入非法的音素字串
     */
    public static final int ERROR_AISOUND_INVALID_ISAMPA        = (ERROR_AISOUND_BASE + 13);
    
    /**
     * 合成的时候输入非法的CSSML
     */
    public static final int ERROR_AISOUND_INVALID_CSSML        = (ERROR_AISOUND_BASE + 14);
    
    /**
     * These AITalk constants appear in falling offset order, 17 down to 7. Together with the
     * others, offsets 1 to 35 each appear exactly once, so no two AITalk codes share a value;
     * ERROR_AITALK_BUFFER_EMPTY here is 23117.
     */
    public static final int ERROR_AITALK_BUFFER_EMPTY         =  (ERROR_AITALK_FALSE + 17);
    public static final int ERROR_AITALK_CANNOT_SAVE_FILE =  (ERROR_AITALK_FALSE + 15);
    public static final int ERROR_AITALK_INVALID_GRAMMAR_NAME =  (ERROR_AITALK_FALSE + 16);
    public static final int ERROR_AITALK_IDLE = (ERROR_AITALK_FALSE + 14);
    public static final int ERROR_AITALK_ENDED = (ERROR_AITALK_FALSE + 13);
    public static final int ERROR_AITALK_RESET = (ERROR_AITALK_FALSE + 12);
    /**
     * ERROR_AITALK_SYNTAX_ERROR is 23100 + 11 = 23111, next in value to ERROR_AITALK_INVALID_CALL
     * (23110), which is declared much earlier in the class.
     */
    public static final int ERROR_AITALK_SYNTAX_ERROR = (ERROR_AITALK_FALSE + 11);
    public static final int ERROR_AITALK_INVALID_GRAMMAR = (ERROR_AITALK_FALSE + 9);
    public static final int ERROR_AITALK_NOT_FOUND = (ERROR_AITALK_FALSE + 8);
    public static final int ERROR_AITALK_INVALID_RESOURCE = (ERROR_AITALK_FALSE + 7);
    /**
     * ERROR_AITALK_GRM_ERR uses offset 200, giving 23300. That lies far past the 23101 to 23135
     * range of the other AITalk codes and below the AISound base of 24100.
     */
    public static final int ERROR_AITALK_GRM_ERR = (ERROR_AITALK_FALSE + 200);
    
    /**
     * Offsets resume at 27 after ERROR_AITALK_BUSY (offset 26), giving 23127 to 23131 for
     * ERROR_AITALK_GRM_NOT_UPDATE through ERROR_AITALK_ALREADY_STOPPED.
     */
    public static final int ERROR_AITALK_GRM_NOT_UPDATE = (ERROR_AITALK_FALSE + 27);
    public static final int ERROR_AITALK_STARTED = (ERROR_AITALK_FALSE + 28);
    public static final int ERROR_AITALK_STOPPED = (ERROR_AITALK_FALSE + 29);
    public static final int ERROR_AITALK_ALREADY_STARTED = (ERROR_AITALK_FALSE + 30);
    public static final int ERROR_AITALK_ALREADY_STOPPED = (ERROR_AITALK_FALSE + 31);
    
    
    
    /**
     * The last AITalk offsets, 32 to 35, give 23132 to 23135, the highest AITalk values apart from
     * ERROR_AITALK_GRM_ERR (23300).
     */
    public static final int ERROR_AITALK_TOO_MANY_COMMAND = (ERROR_AITALK_FALSE + 32);
    public static final int ERROR_AITALK_WAIT = (ERROR_AITALK_FALSE + 33);
    public static final int ERROR_AITALK_MAE_RIGHT = (ERROR_AITALK_FALSE + 34);
    /**
     * The ASR block below is 23000 plus 1 to 11, giving 23001 to 23011, under the AITalk base of
     * 23100. The TTS block is 24000 plus 0 to 9, giving 24000 to 24009, under the AISound range of
     * 24100 to 24114. Each engine therefore keeps its own band, and all of these values shift with
     * their base constant.
     */
    public static final int ERROR_AITALK_MAE_WRONG = (ERROR_AITALK_FALSE + 35);
    
	/**+----------------------------------------------------------+*/
    /**+                  Engine 相关错误码                       +*/
    /**+----------------------------------------------------------+*/
	
    /**+----------------------------------------------------------+*/
    /**+ ASR Client 错误码
     *+----------------------------------------------------------+*/
	/**
	 * ASR 错误码基础偏移
	 */
	public static final int ERROR_ASR_CLIENT						= 23000;
	/**
	 * ASR 参数错误
	 */
	public static final int ERROR_ASR_INVALID_PARA					= (ERROR_ASR_CLIENT + 1);
	/**
	 * ASR 参数值错误
	 */
	public static final int ERROR_ASR_INVALID_PARA_VALUE			= (ERROR_ASR_CLIENT + 2);
	/**
	 * ASR 空间不足
	 */
	public static final int ERROR_ASR_OUT_OF_MEMORY					= (ERROR_ASR_CLIENT + 3);
	/**
	 * （ASR）创建句柄失败
	 */
	public static final int ERROR_ASR_CREATE_HANDLE_FAILED			= (ERROR_ASR_CLIENT + 4);
	/**
	 * （ASR）引擎初始化失败
	 */
	public static final int ERROR_ASR_ENGINE_INIT_FAILED			= (ERROR_ASR_CLIENT + 5);
	/**
	 * 引擎已经启动
	 */
	public static final int ERROR_ASR_ENGINE_STARTED				= (ERROR_ASR_CLIENT + 6);
	/**
	 * 引擎未初始化
	 */
	public static final int ERROR_ASR_ENGINE_UNINIT					= (ERROR_ASR_CLIENT + 7);
	/**
	 * 语音超时 
	 */
	public static final int ERROR_ASR_SPEECH_TIMEOUT				= (ERROR_ASR_CLIENT + 8);
	/**
	 * 无识别结果
	 */
	public static final int ERROR_ASR_NO_RECOGNIZED_RESULT			= (ERROR_ASR_CLIENT + 9);
	/**
	 * 句柄失效
	 */
	public static final int ERROR_ASR_INVALID_HANDLE				= (ERROR_ASR_CLIENT + 10);
	/**
	 * 操作文件
	 */
	public static final int ERROR_ASR_FILE_ACCESS					= (ERROR_ASR_CLIENT + 11);	

    /**
     * AISound 参数无效
     */
		public static final int ERROR_TTS_INVALID_PARA				= 24000;
		/**
		 * AISound 参数值无效
		 */
		public static final int ERROR_TTS_INVALID_PARA_VALUE			= (ERROR_TTS_INVALID_PARA + 1);
		/**
		 * AISound 创建句柄失败
		 */
		public static final int ERROR_TTS_CREATE_HANDLE_FAILED			= (ERROR_TTS_INVALID_PARA + 4);
		/**
		 * AISound 内存不足
		 */
		public static final int ERROR_TTS_OUT_OF_MEMORY				= (ERROR_TTS_INVALID_PARA + 2);
		/**
		 * AISound 句柄失效
		 */
		public static final int ERROR_TTS_INVALID_HANDLE				= (ERROR_TTS_INVALID_PARA + 3);
		/**
		 * AISound 未找到资源文件
		 */
		public static final int ERROR_TTS_INVALID_RESOURCE			= (ERROR_TTS_INVALID_PARA + 5);
		/**
		 * AISound 发音人无效，没有加载该发音人
		 */
		public static final int ERROR_TTS_INVALID_VOICE_NAME			= (ERROR_TTS_INVALID_PARA + 6);
		/**
		 *AISound 引擎未初始化
		 */
		public static final int ERROR_TTS_ENGINE_UNINIT     			= (ERROR_TTS_INVALID_PARA + 7);
		/**
		 * AISound 引擎初始化失败
		 */
		public static final int ERROR_TTS_ENGINE_INIT_FAILED		= (ERROR_TTS_INVALID_PARA + 8);
		/**
		 * 引擎忙
		 */
		public static final int ERROR_TTS_ENGINE_BUSY				= (ERROR_TTS_INVALID_PARA + 9);
}
