package flow.frame.http.signature;

/**
 * The HMAC algorithms by their JCA names.
 */
public enum HmacAlgorithms {
    HMAC_SHA_256("HmacSHA256");

    private final String name;

    HmacAlgorithms(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
