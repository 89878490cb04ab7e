package com.alribex.lib.userinfo_module.http;

import com.alribex.lib.userinfo_module.bean.UserFields;
import com.allenex.lib.base_module.http.BaseBean;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The profile's requests.
 */
public interface UserInfoApiService {

    // 用户的信息字段及其值
    @FormUrlEncoded
    @POST("v2/userInfo/getUserFieldInfo")
    Observable<BaseBean<UserFields>> getUserInfo(@Field("userId") String userId);

    // 保存信息：json 为 {euiFiledName: 值}
    @FormUrlEncoded
    @POST("v2/userInfo/saveUserBaseInfo")
    Observable<BaseBean<String>> saveUserBaseInfo(@Field("userId") String userId, @Field("json") String json);
}
