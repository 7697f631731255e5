/*
 * Handles an xUtils string response by parsing it into a CoreDomain envelope, checking its status
 * and turning its data field into the entity type given as the subclass's type argument. Results
 * and failures go to the CoreParser hooks, which are empty here, so a subclass overrides only the
 * ones it needs. Transport failures arrive through onError and are split into network errors and
 * other errors.
 */
package core.parser;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.common.Callback;
import com.lidroid.xutils.ex.HttpException;

import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.MyLogger;

import java.lang.reflect.ParameterizedType;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseParser<T> implements Callback.ProgressCallback<String>,CoreParser<T> {
    private static final String TAG = "BaseParser";
    private Class<T> entityClass;

    public BaseParser() {
        // Needs a direct subclass with a concrete type argument, e.g. new BaseParser<User>(){}
        // yields User.class; a raw subclass fails the ParameterizedType cast.
        this.entityClass = (Class) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        Log.d(TAG,entityClass+"");
    }



    @Override
    public void onSuccess(String responseInfo) {
        try {
            MyLogger.d("responseInfo",responseInfo);
            CoreDomain obj = JSON.parseObject(responseInfo,CoreDomain.class);

            // Only these three status values count as success; any other value sends the
            // envelope's message to pareserError.
            if(obj.getStatus() == 0 || obj.getStatus() == 10000 || obj.getStatus() == 32101){
                String data = obj.getData();
                if(!CommonUtil.isNullOrEmpty(data)){
                    //获取JSON的类型，并手动将Json数据解析为obj当中,如果Obj就JavaBean对象直接解析，如果是数组则手动解析
                    switch (getJSONType(data)){
                        case JSON_TYPE_OBJECT:
                            pareserAll(obj, JSON.parseObject(data,entityClass));
                            MyLogger.d(TAG,CommonUtil.ObjectToString(JSON.parseObject(data,entityClass)));
                            break;
                        case JSON_TYPE_ARRAY:
                            pareserAll(obj, JSON.parseArray(data,entityClass));
                            break;
                        // Data that starts with neither { nor [ is handed over unparsed, with an
                        // unchecked cast to T.
                        case JSON_TYPE_STRING:
                            pareserAll(obj, (T) data);
                            break;
                        case JSON_TYPE_ERROR:
                            pareserError(obj,"数据格式错误");
                            break;
                        default:
                            pareserError(obj,"数据格式错误");
                            break;
                    }
                }else {
                    // Empty data reaches both overloads, as an empty string and as an empty list,
                    // so whichever one the subclass overrides gets called.
                    pareserAll(obj,(T)"");
                    pareserAll(obj,new ArrayList<T>());
                }

            }else{
                pareserError(obj,obj.getMessage());
            }

        }catch (Exception e){
            // Any exception from parsing or from an overridden hook ends here and reaches
            // pareserError with a null envelope, so that override must accept null.
            e.printStackTrace();
            pareserError(null,e.getLocalizedMessage());
        }
    }
    @Override
    public void pareserAll(CoreDomain coreDomain, T obj) throws URISyntaxException {
    }
    @Override
    public void pareserAll(CoreDomain coreDomain, List<T> objs) {

    }

    @Override
    public void pareserError(CoreDomain coreDomain,String msg) {

    };
    @Override
    public void pareserNetWorkError(String msg) {

    };
    @Override
    public void pareserSystemError(String msg) {

    };

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        if (ex instanceof HttpException) { // 网络错误
            HttpException httpEx = (HttpException) ex;
            int responseCode = httpEx.getCode();
            String responseMsg = httpEx.getMessage();
            String errorResult = httpEx.getResult();
            pareserNetWorkError(responseMsg);
        } else { // 其他错误
            ex.printStackTrace();
            // Other throwables are reported with a fixed message, and the exception itself is only
            // printed.
            pareserSystemError("其他错误");
        }
    }

    /**
     * Cancellation, start, waiting, progress and finish events are ignored unless a subclass
     * overrides them.
     */
    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }

    /**
     * 根据字符串，判断Json的类型
     * @param text
     * @return
     */
    private JSON_TYPE getJSONType(String text){
        if (TextUtils.isEmpty(text)) {
            return JSON_TYPE.JSON_TYPE_STRING;
        }

        // The first character decides: '{' means an object, '[' an array, and anything else,
        // including leading whitespace or a digit, a plain string.
        char[] strChar = text.substring(0, 1).toCharArray();
        char firstChar = strChar[0];

        return (firstChar == '{') ? JSON_TYPE.JSON_TYPE_OBJECT : ((firstChar == '[') ? JSON_TYPE.JSON_TYPE_ARRAY : JSON_TYPE.JSON_TYPE_STRING);
    }

    /**
     * Json的类型
     */
    enum JSON_TYPE {
        JSON_TYPE_OBJECT,
        JSON_TYPE_ARRAY,
        JSON_TYPE_ERROR,
        JSON_TYPE_STRING,
    }
    @Override
    public void onWaiting() {

    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {

    }


}
