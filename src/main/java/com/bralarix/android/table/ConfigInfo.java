/*
 * Holds client configuration fields and fetches them from the server into a shared static
 * instance. initConfigData sends a GET whose parameters are the platform, fixed to android, and
 * the client version code. On success the parser callback replaces configInfo with the parsed
 * object. configInfo is null until the first successful response arrives, so readers must check it
 * before use.
 */
package com.bralarix.android.table;

import com.bralarix.android.ui.CAppContext;
import com.bralarix.android.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ConfigInfo implements Serializable {

    public String id;

    /**
     * 平台操作系统 例如：ios android
     */
    public String osPlatform;

    public String version;

    /**
     * 检测微信客户端是否安装(true 是 false 否)
     */
    public String checkWxClient;

    public String passwordEnabled;

    /**
     * Shared result of the last successful fetch; only pareserAll assigns it.
     */
    public static ConfigInfo configInfo ;
    public static void initConfigData(){
        String url = CUrl.provider_client_firstpage_config;
        Map<String,Object> params = new HashMap<>();
        params.put("platform","android");
        // The version code is turned into a string by appending an empty string, so it is sent as
        // text.
        params.put("version", CAppContext.getInstance().getClientVersionCode()+"");
        HttpUtil.get(params, url, new BaseParser<ConfigInfo>() {
            @Override
            public void pareserAll(CoreDomain result, ConfigInfo data) {
                // Runs when the response parses; each success overwrites the previous object
                // rather than merging fields.
                configInfo = data;
            }

            // The error, network-error and system-error callbacks are empty, so a failed request
            // leaves any earlier configInfo in place.
            @Override
            public void pareserError(CoreDomain coreDomain, String error) {

            }

            @Override
            public void pareserNetWorkError(String msg) {

            }

            @Override
            public void pareserSystemError(String msg) {

            }
        });
    }
}
