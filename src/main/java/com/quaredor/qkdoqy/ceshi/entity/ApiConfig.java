/*
 * Holds a base address and relative endpoint paths; baseUrl ends with a slash and the paths have
 * none, so each can be appended directly.
 */
package com.quaredor.qkdoqy.ceshi.entity;

public class ApiConfig {



    /**
     * baseUrl
     */
    public static final String baseUrl = "http://203.0.113.10/m/";

    /**
     * 根据key获取数据
     */
    public static final String queryConfigByKey = "api/queryConfigByKey";


    //获取隐私政策
    public static final String getPolicy = "api/getPolicy";


}
