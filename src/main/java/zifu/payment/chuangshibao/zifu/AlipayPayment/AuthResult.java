/*
 * Turns the raw map from an authorization call into three strings. resultStatus is copied
 * directly, while result_code and auth_code are pulled out of the "&"-separated "result" string.
 * Missing input leaves the matching fields null.
 */
package zifu.payment.chuangshibao.zifu.AlipayPayment;

import java.util.Map;

/**
 * 授权结果: resultStatus,以及 result 中以 & 连接的 result_code 和 auth_code
 */
public class AuthResult {

    private String resultStatus;
    private String resultCode;
    private String authCode;

    /**
     * removeBrackets 为 true 时去掉值两端的引号
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) {
            return;
        }
        // Example: result_code="A"&auth_code="B" with removeBrackets true gives resultCode A and
        // authCode B. The value is everything after the first "=". Pairs without "=" and other
        // keys are skipped, and a repeated key keeps its last value.
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String value = pair.substring(eq + 1);
            if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            if (pair.startsWith("result_code=")) {
                resultCode = value;
            } else if (pair.startsWith("auth_code=")) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
