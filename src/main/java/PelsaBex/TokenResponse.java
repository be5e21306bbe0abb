package PelsaBex;

import java.time.Duration;
import java.time.OffsetDateTime;
import java.util.Map;

/**
 * The answer of Square's token endpoint: the access and refresh tokens, when the access token expires
 * and the merchant it is for.
 */
public class TokenResponse
{
    private Map<?, ?> answer;

    public TokenResponse(String json) throws DataException {
        Object parsed = ResponseReader.parseJson(json);
        if (!(parsed instanceof Map) || ((Map<?, ?>) parsed).get("access_token") == null) {
            throw new DataException("OAuth", "The token endpoint gave no access token: " + json);
        }
        answer = (Map<?, ?>) parsed;
    }

    public String get(String field) {
        Object value = answer.get(field);
        return value == null ? null : value.toString();
    }

    // The seconds the access token has left, or -1 when it does not expire.
    public long getExpiresIn() {
        String expiresAt = get("expires_at");
        return expiresAt == null ? -1 : Math.max(0, Duration.between(OffsetDateTime.now(), OffsetDateTime.parse(expiresAt)).getSeconds());
    }
}
