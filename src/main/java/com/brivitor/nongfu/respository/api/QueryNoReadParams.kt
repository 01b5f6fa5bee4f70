package com.brivitor.nongfu.respository.api

import com.brivitor.nongfu.respository.data.UserLocalData

class QueryNoReadParams(
    // 1：查询所有  2：查询待邀请   3：查询待派遣    4：查询待完成   5：查询有退回
    var condition: Int? = 1,
    // 个人信息 角色类型
    var type: String? = UserLocalData.userInfo?.roleId
)
