package com.brivitor.nongfu.respository.bean

//客户身份bean
data class CustomerIdentityBean(
    var addressDetail: Any, //   详细地址
    var age: Any, //   年龄
    var areaCode: Any, //   区编码
    var authState: Any, //   认证状态
    var cicleBackimg: Any, //   朋友圈背景图连接
    var cityCode: Any, //   城市编码，
    var count: Any, //    总底数
    var createBy: Any, //   记录创建人
    var createDate: Any, //    记录创建时间
    var currentCount: Any, //     最近月底数
    var firstLogin: Any, //     是否首次登录
    var goodAtField: Any, //     擅长领域
    var headImg: Any, //    头像路径
    var id: Any, //    ID主键
    var idCard: Any, //     身份证号码
    var integExchangeGoods: Any, //    所得积分可兑换的商品名称
    var lastLoginTime: Any, //    上次登陆时间
    var level: Any, //    人员级别
    var memberDesc: Any, //      人员描述
    var memberName: String, //     人员姓名
    var mobile: Any, //      手机号码
    var nickName: Any, //   昵称
    var password: String, //   密码
    var platUserInfosId: Any, //     前端用户ID
    var provinceCode: Any, //    省编码
    var radioOrderType: Any, //    认购认养类型
    var registerDate: Any, //    注册时间
    var remarks: Any, //    备注信息
    var roleId: String, //   角色ID
    var roleName: Any, //    角色名称
    var salt: Any, //    秘钥
    var sex: Any, //    性别
    var sort: Any, //    排序
    var source: Any, //    来源
    var status: Any, //    状态
    var trueName: Any, //    真实姓名
    var updateBy: Any, //    记录更新人
    var updateDate: Any, //    记录更新时间
    var uuid: Any, //    特定标识ID
    var version: Any //    数据版本号
)
