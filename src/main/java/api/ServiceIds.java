/*
 * Named constants for the service ids that RequestBuilder places in REQ_MSG_HDR.SERVICE_ID to
 * select a backend operation; each value is the digit string in its field's name, and the comment
 * next to a field describes the operation. The fields are public static and not final, so any code
 * can reassign one, and every later request that reads it changes with it. Values are inserted
 * unescaped, so they must contain only characters that are safe inside a JSON string.
 * serviceId8301003_2 holds the same value as serviceId8301003, and serviceId8501004 and
 * serviceId8501625 share the same description while their values differ.
 */
package api;

/**
 * 
 *  存储代码里要用到的serviceId
 * 
 * 
 */

public class ServiceIds {

	// 免登录注册
    public static String serviceId8301003 = "8301003";
    // 免登录获取验证码 
    public static String serviceId82101003 = "82101003";
    // 微信下单1
    public static String serviceId7001201 = "7001201";
    // 微信下单2
    public static String serviceId7001202 = "7001202";
    // 微信下单3
    public static String serviceId7001203 = "7001203";
    // 支付宝下单1
    public static String serviceId7001303 = "7001303";
    // 账户
    public static String serviceId7101303 = "7101303";
    // 查询账号
    public static String serviceId7101301 = "7101301";
    // 账户充值
    public static String serviceId7101302 = "7101302";
    /**
     * This id has no description; find its operation where it is passed to HttpReqHelper.request
     * before changing it.
     */
    public static String serviceId7001302 = "7001302";
    // 支付宝下单
    public static String serviceId7001304 = "7001304";
    // 优惠券核销1
    public static String serviceId7201501 = "7201501";
    // 优惠券核销2
    public static String serviceId7201502 = "7201502";
    // 用户登记
    public static String serviceId8501007 = "8501007";
    // 用户登陆
    public static String serviceId8501008 = "8501008";
    // 重置密码
    public static String serviceId8501011 = "8501011";
    // 查询地区
    public static String serviceId8501012 = "8501012";
    // 查询指定城市
    public static String serviceId8501104 = "8501104";
    // 多表查询
    public static String serviceId6001204 = "6001204";
    // 第三方登陆：
    public static String serviceId8501004 = "8501004";
    // 第三方接注册
    public static String serviceId8501635 = "8501635";
    // 第三方登陆
    public static String serviceId8501625 = "8501625";
    // 第三方用户注册
    public static String serviceId8501626 = "8501626";
    // 推荐场馆
    public static String serviceId8601211 = "8601211";
    // 查询场馆
    public static String serviceId8601201 = "8601201";
    // 查询场馆详情
    public static String serviceId8601212 = "8601212";
    // 查询场馆项目
    public static String serviceId8601213 = "8601213";
    // 收藏场馆
    public static String serviceId8601206 = "8601206";
    // 找队友
    public static String serviceId8601203 = "8601203";
    // 取消收藏
    public static String serviceId8601210 = "8601210";
    // 发布约球
    public static String serviceId8101006 = "8101006";
    // 保存转发内容（付费朋友圈）
    public static String serviceId8101007 = "8101007";
    // 增加评论
    public static String serviceId8301001 = "8301001";
    // 附近约球
    public static String serviceId8101109 = "8101109";
    // 请求验证码成功，进行(登记用户，重置密码)，修改与其他模块数据连接：更新用户信息
    public static String serviceId6002003 = "6002003";
    // 多表查询
    public static String serviceId7001205 = "7001205";
    // 正在生成二维码，获得系统证书 ,多表查询
    public static String serviceId7001206 = "7001206";
    // 进行多表查询：系统证书信息
    public static String serviceId7001208 = "7001208";
    // 保存转发信息
    public static String serviceId8101008 = "8101008";
    // 用户收藏约球：用户收藏信息表新增记录
    public static String serviceId6002004 = "6002004";
    // 查询约球共享文件信息
    public static String serviceId8101108 = "8101108";
    // 约球详情新增阅读数
    public static String serviceId8101110 = "8101110";
    // 约球相关照片
    public static String serviceId8101111 = "8101111";
    // 约球详情(验证报名)
    public static String serviceId8101112 = "8101112";
    // 约球：参加/退出约球
    public static String serviceId8101105 = "8101105";
    // 创建约球2
    public static String serviceId8101009 = "8101009";
    // 报名详情
    public static String serviceId8101205 = "8101205";
    // 约球报名
    public static String serviceId8101206 = "8101206";
    // 报名列表
    public static String serviceId8101207 = "8101207";
    // 场馆对约球1
    public static String serviceId8101208 = "8101208";
    // 场馆对约球2
    public static String serviceId8101209 = "8101209";
    // 查询约球
    public static String serviceId8101210 = "8101210";
    // 约球取消需支付
    public static String serviceId7101106 = "7101106";
    // 查询教练
    public static String serviceId8601101 = "8601101";
    // 预约教练
    public static String serviceId8601104 = "8601104"; 
    // 查询服通信息
    public static String serviceId8001007 = "8001007";
    // 测试服务的连接
    public static String serviceId8001103 = "8001103";
    // 查询课程
    public static String serviceId8601207 = "8601207";
    // 教练课程收藏
    public static String serviceId8601208 = "8601208";
    // 课程报名
    public static String serviceId8601209 = "8601209";
    /**
     * The trailing comment repeats the description of serviceId8601101, yet the values differ, so
     * the description alone cannot tell the two apart.
     */
    public static String serviceId8601202 = "8601202";// 查询教练
    /**
     * Undescribed, like serviceId8001201 declared further down, which differs from it only in the
     * last digit.
     */
    public static String serviceId8001202 = "8001202";
    /**
     * Described as a like, as is serviceId8301103, which has a different value.
     */
    public static String serviceId8301004 = "8301004";// 点赞
    // 账户查询
    public static String serviceId7101001 = "7101001";
    // 消费账户
    public static String serviceId7101101 = "7101101";
    // 充值账户
    public static String serviceId7101102 = "7101102";
	// 创建达到周期订单
    public static String serviceId7101404 = "7101404";
    // 优惠券数量查询
    public static String serviceId7201008 = "7201008";
    /**
     * Undescribed; its callers are the only guide to its operation.
     */
    public static String serviceId6002401 = "6002401";
    // 获得所有绑定的银行卡列表
    public static String serviceId7101401 = "7101401";
	// 个人信息修改（用户头像）
    public static String serviceId8001301 = "8001301";
	// 个人信息查询
    public static String serviceId7101405 = "7101405";
	// 支付信息绑定银行卡
    public static String serviceId7101501 = "7101501";
 // 发送验证码
    public static String serviceId7101403 = "7101403";
   // 创建约球
    public static String serviceId8101010 = "8101010";
    // 查新用户个人信息
    public static String serviceId8501006 = "8501006";
    // 查询ykey 
    public static String serviceId6002804 = "6002804";
    // 注册
    public static String serviceId8301003_2 = "8301003";
    /**
     * Undescribed; compare serviceId8001202 above before swapping one for the other.
     */
    public static String serviceId8001201 = "8001201";
    // 我的个人信息
    public static String serviceId8301002 = "8301002";
	// 朋友圈的信息
    public static String serviceId8301101 = "8301101";
	// 内容评论
    public static String serviceId8301102 = "8301102";
	// 系统附件信息
    public static String serviceId7001308 = "7001308";
	// 文件保存附件信息
    public static String serviceId6001601 = "6001601";
	// 更新图片地址
    public static String serviceId6001602 = "6001602";
	// 数据转换 ,返回我的队伍id
    public static String serviceId6001603 = "6001603";
    // 我的评论列表
    public static String serviceId8301006 = "8301006";
	// 手机号验证码比对
    public static String serviceId7002103 = "7002103";
	// 用户针对内容的点赞
    public static String serviceId8301103 = "8301103";
	// 单表信息生成二维码信息
    public static String serviceId7201001 = "7201001";
	// 出票
    public static String serviceId8001204 = "8001204";
    // 查询场内
    public static String serviceId8101305 = "8101305";
		// 网络约球的报名信息
    public static String serviceId8101107 = "8101107";
	// 追加约球
    public static String serviceId8101306 = "8101306";
	// 重磅约球的报名信息
    public static String serviceId8101307 = "8101307";
	// 重磅约球的报名列表
    public static String serviceId8101308 = "8101308";
    /**
     * Undescribed, with a value close to serviceId8601201 and serviceId8601202 but distinct from
     * both.
     */
    public static String serviceId8601204 = "8601204";
	// 营销活动的门票
    public static String serviceId8001205 = "8001205";
	// 用户红包金额
    public static String serviceId7101103 = "7101103";
	// 使用红包金额
    public static String serviceId7101105 = "7101105";
	// 创建优惠订单
    public static String serviceId7101601 = "7101601";
	// 赠送数据记录后台查询
    public static String serviceId6001304 = "6001304";
    // 包场预定
    public static String serviceId8401104 = "8401104";
    // 发布拼场
    public static String serviceId8401006 = "8401006";
    // 参加拼场
    public static String serviceId8401206 = "8401206";
    // 拼场报名列表
    public static String serviceId8401208 = "8401208";
    // 满参与人数的拼场群发消息
    public static String serviceId6002603 = "6002603";
    // 查询当前用户的所有银行卡
    public static String serviceId7101802 = "7101802";
    /**
     * Undescribed, like the id on the next line.
     */
    public static String serviceId8301007 = "8301007";
    /**
     * Undescribed; serviceId7101802 right above it is described as the query for the current
     * user's bank cards.
     */
    public static String serviceId7101801 = "7101801";
    // 数据新增
    public static String serviceId6001004 = "6001004";
    // 用户参与
    public static String serviceId8401207 = "8401207";
    // 喜好数据新增
    public static String serviceId8001006 = "8001006";
	// 解绑微信
    public static String serviceId8301104 = "8301104"; 
	// 场马提醒微信账户交易后台服务提醒信息
    public static String serviceId7102001 = "7102001"; 
	// 场内活动提醒
    public static String serviceId7102002 = "7102002"; 
	// 完美推广之私信
    public static String serviceId8601108 = "8601108"; 
	// 教练报名列表
    public static String serviceId7001217 = "7001217"; 
	// 使用实时积分
    public static String serviceId7201503 = "7201503"; 
	// 投诉建议会话后台根据私信id
    public static String serviceId8701103 = "8701103"; 
	// 群私信后台服务保存
    public static String serviceId8701303 = "8701303"; 
	// 发起会话私信
    public static String serviceId8701001 = "8701001"; 
	// 根据群辛吾id，返回所有时的会话私信内容
    public static String serviceId8701305 = "8701305"; 
	// 投诉建议
    public static String serviceId8701004 = "8701004"; 
	// 点赞未读消息统计
    public static String serviceId8701007 = "8701007"; 
	// 投票活动详情
    public static String serviceId7301304 = "7301304";
	// 投票
    public static String serviceId7301305 = "7301305";
	// 投票对象详情及我的投票数
    public static String serviceId7301306 = "7301306";
	// 投票对象列表
    public static String serviceId7301308 = "7301308";
}
