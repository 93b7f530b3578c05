/*
 * Splits the raw Alipay result text into its resultStatus and result values. Each is read once, in
 * the constructor, by a substring search; a key that is not found gives empty text.
 */
package bathe.administrator.example.com.yuebei.ZFB;

/**
 * 支付宝支付结果（PayTask.pay 返回的 resultStatus={..};memo={..};result={..}）
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        resultStatus = getValue(rawResult, "resultStatus");
        result = getValue(rawResult, "result");
    }

    // 取 key={ 与其后第一个 }; （或末尾的 }）之间的内容
    private String getValue(String rawResult, String key) {
        int start = rawResult.indexOf(key + "={");
        if (start == -1) {
            return "";
        }
        // Skips the key plus "={". For "resultStatus={abc};memo={}", start becomes 14 and end 17,
        // giving "abc".
        start += key.length() + 2;
        int end = rawResult.indexOf("};", start);
        if (end == -1) {
            end = rawResult.lastIndexOf("}");
        }
        return rawResult.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
