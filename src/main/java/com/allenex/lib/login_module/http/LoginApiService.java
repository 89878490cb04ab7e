package com.allenex.lib.login_module.http;

import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.login_module.bean.LoginBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * desc : 用于接口内容 $
 */
public interface LoginApiService {

    // 学生
    @FormUrlEncoded
    @POST("v2/login/toLogin")
    Observable<BaseBean<LoginBean>> login(@Field("firstVal") String firstVal, @Field("secondVal")String secondVal);

    // 老师
    @FormUrlEncoded
    @POST("v2/login/toTeacherLogin")
    Observable<BaseBean<LoginBean>> teacherLogin(@Field("loginName") String loginName, @Field("password") String password);

}
