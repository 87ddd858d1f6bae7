/*
 * Defines classes LogPayload001 to LogPayload200, each paired with an encoder reached through a
 * static final INSTANCE. All of them are package-private, so only code in this package can name
 * them.
 */
package unnamed;

// The log payload classes that PlatformBridge.configure registers, each with its encoder. A payload
// carries no properties, so its encoder writes none.

final class LogPayload001 {
}

/**
 * Stateless encoder for LogPayload001; one shared INSTANCE serves every caller.
 */
final class LogPayload001Encoder implements ObjectEncoder {
    static final LogPayload001Encoder INSTANCE = new LogPayload001Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload002 {
}

final class LogPayload002Encoder implements ObjectEncoder {
    static final LogPayload002Encoder INSTANCE = new LogPayload002Encoder();

    /**
     * Encoding LogPayload002 reads neither value nor output and writes nothing.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload003 {
}

/**
 * No fields here, so concurrent encode calls for LogPayload003 share no state.
 */
final class LogPayload003Encoder implements ObjectEncoder {
    static final LogPayload003Encoder INSTANCE = new LogPayload003Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload004 {
}

final class LogPayload004Encoder implements ObjectEncoder {
    static final LogPayload004Encoder INSTANCE = new LogPayload004Encoder();

    /**
     * LogPayload004 encodes to nothing: encode returns at once and never throws.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload005 {
}

final class LogPayload005Encoder implements ObjectEncoder {
    static final LogPayload005Encoder INSTANCE = new LogPayload005Encoder();

    /**
     * A null value or output changes nothing for LogPayload005, since neither is read.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload006 {
}

final class LogPayload006Encoder implements ObjectEncoder {
    /**
     * LogPayload006Encoder.INSTANCE is built once at class initialization and, being final, never
     * replaced.
     */
    static final LogPayload006Encoder INSTANCE = new LogPayload006Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload007 {
}

final class LogPayload007Encoder implements ObjectEncoder {
    static final LogPayload007Encoder INSTANCE = new LogPayload007Encoder();

    /**
     * Repeated LogPayload007 encode calls may come in any order; none has any effect.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload008 {
}

final class LogPayload008Encoder implements ObjectEncoder {
    static final LogPayload008Encoder INSTANCE = new LogPayload008Encoder();

    /**
     * The value is never cast, so arguments other than a LogPayload008 pass silently too.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload009 {
}

/**
 * Stateless encoder for LogPayload009; one shared INSTANCE serves every caller.
 */
final class LogPayload009Encoder implements ObjectEncoder {
    static final LogPayload009Encoder INSTANCE = new LogPayload009Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload010 {
}

final class LogPayload010Encoder implements ObjectEncoder {
    static final LogPayload010Encoder INSTANCE = new LogPayload010Encoder();

    /**
     * Encoding LogPayload010 reads neither value nor output and writes nothing.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload011 {
}

/**
 * No fields here, so concurrent encode calls for LogPayload011 share no state.
 */
final class LogPayload011Encoder implements ObjectEncoder {
    static final LogPayload011Encoder INSTANCE = new LogPayload011Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload012 {
}

final class LogPayload012Encoder implements ObjectEncoder {
    static final LogPayload012Encoder INSTANCE = new LogPayload012Encoder();

    /**
     * LogPayload012 encodes to nothing: encode returns at once and never throws.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload013 {
}

final class LogPayload013Encoder implements ObjectEncoder {
    static final LogPayload013Encoder INSTANCE = new LogPayload013Encoder();

    /**
     * A null value or output changes nothing for LogPayload013, since neither is read.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload014 {
}

final class LogPayload014Encoder implements ObjectEncoder {
    /**
     * LogPayload014Encoder.INSTANCE is built once at class initialization and, being final, never
     * replaced.
     */
    static final LogPayload014Encoder INSTANCE = new LogPayload014Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload015 {
}

final class LogPayload015Encoder implements ObjectEncoder {
    static final LogPayload015Encoder INSTANCE = new LogPayload015Encoder();

    /**
     * Repeated LogPayload015 encode calls may come in any order; none has any effect.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload016 {
}

final class LogPayload016Encoder implements ObjectEncoder {
    static final LogPayload016Encoder INSTANCE = new LogPayload016Encoder();

    /**
     * The value is never cast, so arguments other than a LogPayload016 pass silently too.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload017 {
}

/**
 * Stateless encoder for LogPayload017; one shared INSTANCE serves every caller.
 */
final class LogPayload017Encoder implements ObjectEncoder {
    static final LogPayload017Encoder INSTANCE = new LogPayload017Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload018 {
}

final class LogPayload018Encoder implements ObjectEncoder {
    static final LogPayload018Encoder INSTANCE = new LogPayload018Encoder();

    /**
     * Encoding LogPayload018 reads neither value nor output and writes nothing.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload019 {
}

/**
 * No fields here, so concurrent encode calls for LogPayload019 share no state.
 */
final class LogPayload019Encoder implements ObjectEncoder {
    static final LogPayload019Encoder INSTANCE = new LogPayload019Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload020 {
}

final class LogPayload020Encoder implements ObjectEncoder {
    static final LogPayload020Encoder INSTANCE = new LogPayload020Encoder();

    /**
     * LogPayload020 encodes to nothing: encode returns at once and never throws.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload021 {
}

final class LogPayload021Encoder implements ObjectEncoder {
    static final LogPayload021Encoder INSTANCE = new LogPayload021Encoder();

    /**
     * A null value or output changes nothing for LogPayload021, since neither is read.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload022 {
}

final class LogPayload022Encoder implements ObjectEncoder {
    /**
     * LogPayload022Encoder.INSTANCE is built once at class initialization and, being final, never
     * replaced.
     */
    static final LogPayload022Encoder INSTANCE = new LogPayload022Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload023 {
}

final class LogPayload023Encoder implements ObjectEncoder {
    static final LogPayload023Encoder INSTANCE = new LogPayload023Encoder();

    /**
     * Repeated LogPayload023 encode calls may come in any order; none has any effect.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload024 {
}

final class LogPayload024Encoder implements ObjectEncoder {
    static final LogPayload024Encoder INSTANCE = new LogPayload024Encoder();

    /**
     * The value is never cast, so arguments other than a LogPayload024 pass silently too.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload025 {
}

/**
 * Stateless encoder for LogPayload025; one shared INSTANCE serves every caller.
 */
final class LogPayload025Encoder implements ObjectEncoder {
    static final LogPayload025Encoder INSTANCE = new LogPayload025Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload026 {
}

final class LogPayload026Encoder implements ObjectEncoder {
    static final LogPayload026Encoder INSTANCE = new LogPayload026Encoder();

    /**
     * Encoding LogPayload026 reads neither value nor output and writes nothing.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload027 {
}

/**
 * No fields here, so concurrent encode calls for LogPayload027 share no state.
 */
final class LogPayload027Encoder implements ObjectEncoder {
    static final LogPayload027Encoder INSTANCE = new LogPayload027Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload028 {
}

final class LogPayload028Encoder implements ObjectEncoder {
    static final LogPayload028Encoder INSTANCE = new LogPayload028Encoder();

    /**
     * LogPayload028 encodes to nothing: encode returns at once and never throws.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload029 {
}

final class LogPayload029Encoder implements ObjectEncoder {
    static final LogPayload029Encoder INSTANCE = new LogPayload029Encoder();

    /**
     * A null value or output changes nothing for LogPayload029, since neither is read.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload030 {
}

final class LogPayload030Encoder implements ObjectEncoder {
    /**
     * LogPayload030Encoder.INSTANCE is built once at class initialization and, being final, never
     * replaced.
     */
    static final LogPayload030Encoder INSTANCE = new LogPayload030Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload031 {
}

final class LogPayload031Encoder implements ObjectEncoder {
    static final LogPayload031Encoder INSTANCE = new LogPayload031Encoder();

    /**
     * Repeated LogPayload031 encode calls may come in any order; none has any effect.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload032 {
}

final class LogPayload032Encoder implements ObjectEncoder {
    static final LogPayload032Encoder INSTANCE = new LogPayload032Encoder();

    /**
     * The value is never cast, so arguments other than a LogPayload032 pass silently too.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload033 {
}

/**
 * Stateless encoder for LogPayload033; one shared INSTANCE serves every caller.
 */
final class LogPayload033Encoder implements ObjectEncoder {
    static final LogPayload033Encoder INSTANCE = new LogPayload033Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload034 {
}

final class LogPayload034Encoder implements ObjectEncoder {
    static final LogPayload034Encoder INSTANCE = new LogPayload034Encoder();

    /**
     * Encoding LogPayload034 reads neither value nor output and writes nothing.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload035 {
}

/**
 * No fields here, so concurrent encode calls for LogPayload035 share no state.
 */
final class LogPayload035Encoder implements ObjectEncoder {
    static final LogPayload035Encoder INSTANCE = new LogPayload035Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload036 {
}

final class LogPayload036Encoder implements ObjectEncoder {
    static final LogPayload036Encoder INSTANCE = new LogPayload036Encoder();

    /**
     * LogPayload036 encodes to nothing: encode returns at once and never throws.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload037 {
}

final class LogPayload037Encoder implements ObjectEncoder {
    static final LogPayload037Encoder INSTANCE = new LogPayload037Encoder();

    /**
     * A null value or output changes nothing for LogPayload037, since neither is read.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload038 {
}

final class LogPayload038Encoder implements ObjectEncoder {
    /**
     * LogPayload038Encoder.INSTANCE is built once at class initialization and, being final, never
     * replaced.
     */
    static final LogPayload038Encoder INSTANCE = new LogPayload038Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload039 {
}

final class LogPayload039Encoder implements ObjectEncoder {
    static final LogPayload039Encoder INSTANCE = new LogPayload039Encoder();

    /**
     * Repeated LogPayload039 encode calls may come in any order; none has any effect.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload040 {
}

final class LogPayload040Encoder implements ObjectEncoder {
    static final LogPayload040Encoder INSTANCE = new LogPayload040Encoder();

    /**
     * The value is never cast, so arguments other than a LogPayload040 pass silently too.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload041 {
}

/**
 * Stateless encoder for LogPayload041; one shared INSTANCE serves every caller.
 */
final class LogPayload041Encoder implements ObjectEncoder {
    static final LogPayload041Encoder INSTANCE = new LogPayload041Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload042 {
}

final class LogPayload042Encoder implements ObjectEncoder {
    static final LogPayload042Encoder INSTANCE = new LogPayload042Encoder();

    /**
     * Encoding LogPayload042 reads neither value nor output and writes nothing.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload043 {
}

/**
 * No fields here, so concurrent encode calls for LogPayload043 share no state.
 */
final class LogPayload043Encoder implements ObjectEncoder {
    static final LogPayload043Encoder INSTANCE = new LogPayload043Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload044 {
}

final class LogPayload044Encoder implements ObjectEncoder {
    static final LogPayload044Encoder INSTANCE = new LogPayload044Encoder();

    /**
     * LogPayload044 encodes to nothing: encode returns at once and never throws.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload045 {
}

final class LogPayload045Encoder implements ObjectEncoder {
    static final LogPayload045Encoder INSTANCE = new LogPayload045Encoder();

    /**
     * A null value or output changes nothing for LogPayload045, since neither is read.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload046 {
}

final class LogPayload046Encoder implements ObjectEncoder {
    /**
     * LogPayload046Encoder.INSTANCE is built once at class initialization and, being final, never
     * replaced.
     */
    static final LogPayload046Encoder INSTANCE = new LogPayload046Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload047 {
}

final class LogPayload047Encoder implements ObjectEncoder {
    static final LogPayload047Encoder INSTANCE = new LogPayload047Encoder();

    /**
     * Repeated LogPayload047 encode calls may come in any order; none has any effect.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload048 {
}

final class LogPayload048Encoder implements ObjectEncoder {
    static final LogPayload048Encoder INSTANCE = new LogPayload048Encoder();

    /**
     * The value is never cast, so arguments other than a LogPayload048 pass silently too.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload049 {
}

/**
 * Stateless encoder for LogPayload049; one shared INSTANCE serves every caller.
 */
final class LogPayload049Encoder implements ObjectEncoder {
    static final LogPayload049Encoder INSTANCE = new LogPayload049Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload050 {
}

final class LogPayload050Encoder implements ObjectEncoder {
    static final LogPayload050Encoder INSTANCE = new LogPayload050Encoder();

    /**
     * Encoding LogPayload050 reads neither value nor output and writes nothing.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload051 {
}

/**
 * No fields here, so concurrent encode calls for LogPayload051 share no state.
 */
final class LogPayload051Encoder implements ObjectEncoder {
    static final LogPayload051Encoder INSTANCE = new LogPayload051Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload052 {
}

final class LogPayload052Encoder implements ObjectEncoder {
    static final LogPayload052Encoder INSTANCE = new LogPayload052Encoder();

    /**
     * LogPayload052 encodes to nothing: encode returns at once and never throws.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload053 {
}

final class LogPayload053Encoder implements ObjectEncoder {
    static final LogPayload053Encoder INSTANCE = new LogPayload053Encoder();

    /**
     * A null value or output changes nothing for LogPayload053, since neither is read.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload054 {
}

final class LogPayload054Encoder implements ObjectEncoder {
    /**
     * LogPayload054Encoder.INSTANCE is built once at class initialization and, being final, never
     * replaced.
     */
    static final LogPayload054Encoder INSTANCE = new LogPayload054Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload055 {
}

final class LogPayload055Encoder implements ObjectEncoder {
    static final LogPayload055Encoder INSTANCE = new LogPayload055Encoder();

    /**
     * Repeated LogPayload055 encode calls may come in any order; none has any effect.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload056 {
}

final class LogPayload056Encoder implements ObjectEncoder {
    static final LogPayload056Encoder INSTANCE = new LogPayload056Encoder();

    /**
     * The value is never cast, so arguments other than a LogPayload056 pass silently too.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload057 {
}

/**
 * Stateless encoder for LogPayload057; one shared INSTANCE serves every caller.
 */
final class LogPayload057Encoder implements ObjectEncoder {
    static final LogPayload057Encoder INSTANCE = new LogPayload057Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload058 {
}

final class LogPayload058Encoder implements ObjectEncoder {
    static final LogPayload058Encoder INSTANCE = new LogPayload058Encoder();

    /**
     * Encoding LogPayload058 reads neither value nor output and writes nothing.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload059 {
}

/**
 * No fields here, so concurrent encode calls for LogPayload059 share no state.
 */
final class LogPayload059Encoder implements ObjectEncoder {
    static final LogPayload059Encoder INSTANCE = new LogPayload059Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload060 {
}

final class LogPayload060Encoder implements ObjectEncoder {
    static final LogPayload060Encoder INSTANCE = new LogPayload060Encoder();

    /**
     * LogPayload060 encodes to nothing: encode returns at once and never throws.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload061 {
}

final class LogPayload061Encoder implements ObjectEncoder {
    static final LogPayload061Encoder INSTANCE = new LogPayload061Encoder();

    /**
     * A null value or output changes nothing for LogPayload061, since neither is read.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload062 {
}

final class LogPayload062Encoder implements ObjectEncoder {
    /**
     * LogPayload062Encoder.INSTANCE is built once at class initialization and, being final, never
     * replaced.
     */
    static final LogPayload062Encoder INSTANCE = new LogPayload062Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload063 {
}

final class LogPayload063Encoder implements ObjectEncoder {
    static final LogPayload063Encoder INSTANCE = new LogPayload063Encoder();

    /**
     * Repeated LogPayload063 encode calls may come in any order; none has any effect.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload064 {
}

final class LogPayload064Encoder implements ObjectEncoder {
    static final LogPayload064Encoder INSTANCE = new LogPayload064Encoder();

    /**
     * The value is never cast, so arguments other than a LogPayload064 pass silently too.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload065 {
}

/**
 * Stateless encoder for LogPayload065; one shared INSTANCE serves every caller.
 */
final class LogPayload065Encoder implements ObjectEncoder {
    static final LogPayload065Encoder INSTANCE = new LogPayload065Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload066 {
}

final class LogPayload066Encoder implements ObjectEncoder {
    static final LogPayload066Encoder INSTANCE = new LogPayload066Encoder();

    /**
     * Encoding LogPayload066 reads neither value nor output and writes nothing.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload067 {
}

/**
 * No fields here, so concurrent encode calls for LogPayload067 share no state.
 */
final class LogPayload067Encoder implements ObjectEncoder {
    static final LogPayload067Encoder INSTANCE = new LogPayload067Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload068 {
}

final class LogPayload068Encoder implements ObjectEncoder {
    static final LogPayload068Encoder INSTANCE = new LogPayload068Encoder();

    /**
     * LogPayload068 encodes to nothing: encode returns at once and never throws.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload069 {
}

final class LogPayload069Encoder implements ObjectEncoder {
    static final LogPayload069Encoder INSTANCE = new LogPayload069Encoder();

    /**
     * A null value or output changes nothing for LogPayload069, since neither is read.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload070 {
}

final class LogPayload070Encoder implements ObjectEncoder {
    /**
     * LogPayload070Encoder.INSTANCE is built once at class initialization and, being final, never
     * replaced.
     */
    static final LogPayload070Encoder INSTANCE = new LogPayload070Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload071 {
}

final class LogPayload071Encoder implements ObjectEncoder {
    static final LogPayload071Encoder INSTANCE = new LogPayload071Encoder();

    /**
     * Repeated LogPayload071 encode calls may come in any order; none has any effect.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload072 {
}

final class LogPayload072Encoder implements ObjectEncoder {
    static final LogPayload072Encoder INSTANCE = new LogPayload072Encoder();

    /**
     * The value is never cast, so arguments other than a LogPayload072 pass silently too.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload073 {
}

/**
 * Stateless encoder for LogPayload073; one shared INSTANCE serves every caller.
 */
final class LogPayload073Encoder implements ObjectEncoder {
    static final LogPayload073Encoder INSTANCE = new LogPayload073Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload074 {
}

final class LogPayload074Encoder implements ObjectEncoder {
    static final LogPayload074Encoder INSTANCE = new LogPayload074Encoder();

    /**
     * Encoding LogPayload074 reads neither value nor output and writes nothing.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload075 {
}

/**
 * No fields here, so concurrent encode calls for LogPayload075 share no state.
 */
final class LogPayload075Encoder implements ObjectEncoder {
    static final LogPayload075Encoder INSTANCE = new LogPayload075Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload076 {
}

final class LogPayload076Encoder implements ObjectEncoder {
    static final LogPayload076Encoder INSTANCE = new LogPayload076Encoder();

    /**
     * LogPayload076 encodes to nothing: encode returns at once and never throws.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload077 {
}

final class LogPayload077Encoder implements ObjectEncoder {
    static final LogPayload077Encoder INSTANCE = new LogPayload077Encoder();

    /**
     * A null value or output changes nothing for LogPayload077, since neither is read.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload078 {
}

final class LogPayload078Encoder implements ObjectEncoder {
    /**
     * LogPayload078Encoder.INSTANCE is built once at class initialization and, being final, never
     * replaced.
     */
    static final LogPayload078Encoder INSTANCE = new LogPayload078Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload079 {
}

final class LogPayload079Encoder implements ObjectEncoder {
    static final LogPayload079Encoder INSTANCE = new LogPayload079Encoder();

    /**
     * Repeated LogPayload079 encode calls may come in any order; none has any effect.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload080 {
}

final class LogPayload080Encoder implements ObjectEncoder {
    static final LogPayload080Encoder INSTANCE = new LogPayload080Encoder();

    /**
     * The value is never cast, so arguments other than a LogPayload080 pass silently too.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload081 {
}

/**
 * Stateless encoder for LogPayload081; one shared INSTANCE serves every caller.
 */
final class LogPayload081Encoder implements ObjectEncoder {
    static final LogPayload081Encoder INSTANCE = new LogPayload081Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload082 {
}

final class LogPayload082Encoder implements ObjectEncoder {
    static final LogPayload082Encoder INSTANCE = new LogPayload082Encoder();

    /**
     * Encoding LogPayload082 reads neither value nor output and writes nothing.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload083 {
}

/**
 * No fields here, so concurrent encode calls for LogPayload083 share no state.
 */
final class LogPayload083Encoder implements ObjectEncoder {
    static final LogPayload083Encoder INSTANCE = new LogPayload083Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload084 {
}

final class LogPayload084Encoder implements ObjectEncoder {
    static final LogPayload084Encoder INSTANCE = new LogPayload084Encoder();

    /**
     * LogPayload084 encodes to nothing: encode returns at once and never throws.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload085 {
}

final class LogPayload085Encoder implements ObjectEncoder {
    static final LogPayload085Encoder INSTANCE = new LogPayload085Encoder();

    /**
     * A null value or output changes nothing for LogPayload085, since neither is read.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload086 {
}

final class LogPayload086Encoder implements ObjectEncoder {
    /**
     * LogPayload086Encoder.INSTANCE is built once at class initialization and, being final, never
     * replaced.
     */
    static final LogPayload086Encoder INSTANCE = new LogPayload086Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload087 {
}

final class LogPayload087Encoder implements ObjectEncoder {
    static final LogPayload087Encoder INSTANCE = new LogPayload087Encoder();

    /**
     * Repeated LogPayload087 encode calls may come in any order; none has any effect.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload088 {
}

final class LogPayload088Encoder implements ObjectEncoder {
    static final LogPayload088Encoder INSTANCE = new LogPayload088Encoder();

    /**
     * The value is never cast, so arguments other than a LogPayload088 pass silently too.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload089 {
}

/**
 * Stateless encoder for LogPayload089; one shared INSTANCE serves every caller.
 */
final class LogPayload089Encoder implements ObjectEncoder {
    static final LogPayload089Encoder INSTANCE = new LogPayload089Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload090 {
}

final class LogPayload090Encoder implements ObjectEncoder {
    static final LogPayload090Encoder INSTANCE = new LogPayload090Encoder();

    /**
     * Encoding LogPayload090 reads neither value nor output and writes nothing.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload091 {
}

/**
 * No fields here, so concurrent encode calls for LogPayload091 share no state.
 */
final class LogPayload091Encoder implements ObjectEncoder {
    static final LogPayload091Encoder INSTANCE = new LogPayload091Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload092 {
}

final class LogPayload092Encoder implements ObjectEncoder {
    static final LogPayload092Encoder INSTANCE = new LogPayload092Encoder();

    /**
     * LogPayload092 encodes to nothing: encode returns at once and never throws.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload093 {
}

final class LogPayload093Encoder implements ObjectEncoder {
    static final LogPayload093Encoder INSTANCE = new LogPayload093Encoder();

    /**
     * A null value or output changes nothing for LogPayload093, since neither is read.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload094 {
}

final class LogPayload094Encoder implements ObjectEncoder {
    /**
     * LogPayload094Encoder.INSTANCE is built once at class initialization and, being final, never
     * replaced.
     */
    static final LogPayload094Encoder INSTANCE = new LogPayload094Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload095 {
}

final class LogPayload095Encoder implements ObjectEncoder {
    static final LogPayload095Encoder INSTANCE = new LogPayload095Encoder();

    /**
     * Repeated LogPayload095 encode calls may come in any order; none has any effect.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload096 {
}

final class LogPayload096Encoder implements ObjectEncoder {
    static final LogPayload096Encoder INSTANCE = new LogPayload096Encoder();

    /**
     * The value is never cast, so arguments other than a LogPayload096 pass silently too.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload097 {
}

/**
 * Stateless encoder for LogPayload097; one shared INSTANCE serves every caller.
 */
final class LogPayload097Encoder implements ObjectEncoder {
    static final LogPayload097Encoder INSTANCE = new LogPayload097Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload098 {
}

final class LogPayload098Encoder implements ObjectEncoder {
    static final LogPayload098Encoder INSTANCE = new LogPayload098Encoder();

    /**
     * Encoding LogPayload098 reads neither value nor output and writes nothing.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload099 {
}

/**
 * No fields here, so concurrent encode calls for LogPayload099 share no state.
 */
final class LogPayload099Encoder implements ObjectEncoder {
    static final LogPayload099Encoder INSTANCE = new LogPayload099Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload100 {
}

final class LogPayload100Encoder implements ObjectEncoder {
    static final LogPayload100Encoder INSTANCE = new LogPayload100Encoder();

    /**
     * LogPayload100 encodes to nothing: encode returns at once and never throws.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload101 {
}

final class LogPayload101Encoder implements ObjectEncoder {
    static final LogPayload101Encoder INSTANCE = new LogPayload101Encoder();

    /**
     * A null value or output changes nothing for LogPayload101, since neither is read.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload102 {
}

final class LogPayload102Encoder implements ObjectEncoder {
    /**
     * LogPayload102Encoder.INSTANCE is built once at class initialization and, being final, never
     * replaced.
     */
    static final LogPayload102Encoder INSTANCE = new LogPayload102Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload103 {
}

final class LogPayload103Encoder implements ObjectEncoder {
    static final LogPayload103Encoder INSTANCE = new LogPayload103Encoder();

    /**
     * Repeated LogPayload103 encode calls may come in any order; none has any effect.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload104 {
}

final class LogPayload104Encoder implements ObjectEncoder {
    static final LogPayload104Encoder INSTANCE = new LogPayload104Encoder();

    /**
     * The value is never cast, so arguments other than a LogPayload104 pass silently too.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload105 {
}

/**
 * Stateless encoder for LogPayload105; one shared INSTANCE serves every caller.
 */
final class LogPayload105Encoder implements ObjectEncoder {
    static final LogPayload105Encoder INSTANCE = new LogPayload105Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload106 {
}

final class LogPayload106Encoder implements ObjectEncoder {
    static final LogPayload106Encoder INSTANCE = new LogPayload106Encoder();

    /**
     * Encoding LogPayload106 reads neither value nor output and writes nothing.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload107 {
}

/**
 * No fields here, so concurrent encode calls for LogPayload107 share no state.
 */
final class LogPayload107Encoder implements ObjectEncoder {
    static final LogPayload107Encoder INSTANCE = new LogPayload107Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload108 {
}

final class LogPayload108Encoder implements ObjectEncoder {
    static final LogPayload108Encoder INSTANCE = new LogPayload108Encoder();

    /**
     * LogPayload108 encodes to nothing: encode returns at once and never throws.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload109 {
}

final class LogPayload109Encoder implements ObjectEncoder {
    static final LogPayload109Encoder INSTANCE = new LogPayload109Encoder();

    /**
     * A null value or output changes nothing for LogPayload109, since neither is read.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload110 {
}

final class LogPayload110Encoder implements ObjectEncoder {
    /**
     * LogPayload110Encoder.INSTANCE is built once at class initialization and, being final, never
     * replaced.
     */
    static final LogPayload110Encoder INSTANCE = new LogPayload110Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload111 {
}

final class LogPayload111Encoder implements ObjectEncoder {
    static final LogPayload111Encoder INSTANCE = new LogPayload111Encoder();

    /**
     * Repeated LogPayload111 encode calls may come in any order; none has any effect.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload112 {
}

final class LogPayload112Encoder implements ObjectEncoder {
    static final LogPayload112Encoder INSTANCE = new LogPayload112Encoder();

    /**
     * The value is never cast, so arguments other than a LogPayload112 pass silently too.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload113 {
}

/**
 * Stateless encoder for LogPayload113; one shared INSTANCE serves every caller.
 */
final class LogPayload113Encoder implements ObjectEncoder {
    static final LogPayload113Encoder INSTANCE = new LogPayload113Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload114 {
}

final class LogPayload114Encoder implements ObjectEncoder {
    static final LogPayload114Encoder INSTANCE = new LogPayload114Encoder();

    /**
     * Encoding LogPayload114 reads neither value nor output and writes nothing.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload115 {
}

/**
 * No fields here, so concurrent encode calls for LogPayload115 share no state.
 */
final class LogPayload115Encoder implements ObjectEncoder {
    static final LogPayload115Encoder INSTANCE = new LogPayload115Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload116 {
}

final class LogPayload116Encoder implements ObjectEncoder {
    static final LogPayload116Encoder INSTANCE = new LogPayload116Encoder();

    /**
     * LogPayload116 encodes to nothing: encode returns at once and never throws.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload117 {
}

final class LogPayload117Encoder implements ObjectEncoder {
    static final LogPayload117Encoder INSTANCE = new LogPayload117Encoder();

    /**
     * A null value or output changes nothing for LogPayload117, since neither is read.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload118 {
}

final class LogPayload118Encoder implements ObjectEncoder {
    /**
     * LogPayload118Encoder.INSTANCE is built once at class initialization and, being final, never
     * replaced.
     */
    static final LogPayload118Encoder INSTANCE = new LogPayload118Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload119 {
}

final class LogPayload119Encoder implements ObjectEncoder {
    static final LogPayload119Encoder INSTANCE = new LogPayload119Encoder();

    /**
     * Repeated LogPayload119 encode calls may come in any order; none has any effect.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload120 {
}

final class LogPayload120Encoder implements ObjectEncoder {
    static final LogPayload120Encoder INSTANCE = new LogPayload120Encoder();

    /**
     * The value is never cast, so arguments other than a LogPayload120 pass silently too.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload121 {
}

/**
 * Stateless encoder for LogPayload121; one shared INSTANCE serves every caller.
 */
final class LogPayload121Encoder implements ObjectEncoder {
    static final LogPayload121Encoder INSTANCE = new LogPayload121Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload122 {
}

final class LogPayload122Encoder implements ObjectEncoder {
    static final LogPayload122Encoder INSTANCE = new LogPayload122Encoder();

    /**
     * Encoding LogPayload122 reads neither value nor output and writes nothing.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload123 {
}

/**
 * No fields here, so concurrent encode calls for LogPayload123 share no state.
 */
final class LogPayload123Encoder implements ObjectEncoder {
    static final LogPayload123Encoder INSTANCE = new LogPayload123Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload124 {
}

final class LogPayload124Encoder implements ObjectEncoder {
    static final LogPayload124Encoder INSTANCE = new LogPayload124Encoder();

    /**
     * LogPayload124 encodes to nothing: encode returns at once and never throws.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload125 {
}

final class LogPayload125Encoder implements ObjectEncoder {
    static final LogPayload125Encoder INSTANCE = new LogPayload125Encoder();

    /**
     * A null value or output changes nothing for LogPayload125, since neither is read.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload126 {
}

final class LogPayload126Encoder implements ObjectEncoder {
    /**
     * LogPayload126Encoder.INSTANCE is built once at class initialization and, being final, never
     * replaced.
     */
    static final LogPayload126Encoder INSTANCE = new LogPayload126Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload127 {
}

final class LogPayload127Encoder implements ObjectEncoder {
    static final LogPayload127Encoder INSTANCE = new LogPayload127Encoder();

    /**
     * Repeated LogPayload127 encode calls may come in any order; none has any effect.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload128 {
}

final class LogPayload128Encoder implements ObjectEncoder {
    static final LogPayload128Encoder INSTANCE = new LogPayload128Encoder();

    /**
     * The value is never cast, so arguments other than a LogPayload128 pass silently too.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload129 {
}

/**
 * Stateless encoder for LogPayload129; one shared INSTANCE serves every caller.
 */
final class LogPayload129Encoder implements ObjectEncoder {
    static final LogPayload129Encoder INSTANCE = new LogPayload129Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload130 {
}

final class LogPayload130Encoder implements ObjectEncoder {
    static final LogPayload130Encoder INSTANCE = new LogPayload130Encoder();

    /**
     * Encoding LogPayload130 reads neither value nor output and writes nothing.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload131 {
}

/**
 * No fields here, so concurrent encode calls for LogPayload131 share no state.
 */
final class LogPayload131Encoder implements ObjectEncoder {
    static final LogPayload131Encoder INSTANCE = new LogPayload131Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload132 {
}

final class LogPayload132Encoder implements ObjectEncoder {
    static final LogPayload132Encoder INSTANCE = new LogPayload132Encoder();

    /**
     * LogPayload132 encodes to nothing: encode returns at once and never throws.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload133 {
}

final class LogPayload133Encoder implements ObjectEncoder {
    static final LogPayload133Encoder INSTANCE = new LogPayload133Encoder();

    /**
     * A null value or output changes nothing for LogPayload133, since neither is read.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload134 {
}

final class LogPayload134Encoder implements ObjectEncoder {
    /**
     * LogPayload134Encoder.INSTANCE is built once at class initialization and, being final, never
     * replaced.
     */
    static final LogPayload134Encoder INSTANCE = new LogPayload134Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload135 {
}

final class LogPayload135Encoder implements ObjectEncoder {
    static final LogPayload135Encoder INSTANCE = new LogPayload135Encoder();

    /**
     * Repeated LogPayload135 encode calls may come in any order; none has any effect.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload136 {
}

final class LogPayload136Encoder implements ObjectEncoder {
    static final LogPayload136Encoder INSTANCE = new LogPayload136Encoder();

    /**
     * The value is never cast, so arguments other than a LogPayload136 pass silently too.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload137 {
}

/**
 * Stateless encoder for LogPayload137; one shared INSTANCE serves every caller.
 */
final class LogPayload137Encoder implements ObjectEncoder {
    static final LogPayload137Encoder INSTANCE = new LogPayload137Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload138 {
}

final class LogPayload138Encoder implements ObjectEncoder {
    static final LogPayload138Encoder INSTANCE = new LogPayload138Encoder();

    /**
     * Encoding LogPayload138 reads neither value nor output and writes nothing.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload139 {
}

/**
 * No fields here, so concurrent encode calls for LogPayload139 share no state.
 */
final class LogPayload139Encoder implements ObjectEncoder {
    static final LogPayload139Encoder INSTANCE = new LogPayload139Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload140 {
}

final class LogPayload140Encoder implements ObjectEncoder {
    static final LogPayload140Encoder INSTANCE = new LogPayload140Encoder();

    /**
     * LogPayload140 encodes to nothing: encode returns at once and never throws.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload141 {
}

final class LogPayload141Encoder implements ObjectEncoder {
    static final LogPayload141Encoder INSTANCE = new LogPayload141Encoder();

    /**
     * A null value or output changes nothing for LogPayload141, since neither is read.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload142 {
}

final class LogPayload142Encoder implements ObjectEncoder {
    /**
     * LogPayload142Encoder.INSTANCE is built once at class initialization and, being final, never
     * replaced.
     */
    static final LogPayload142Encoder INSTANCE = new LogPayload142Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload143 {
}

final class LogPayload143Encoder implements ObjectEncoder {
    static final LogPayload143Encoder INSTANCE = new LogPayload143Encoder();

    /**
     * Repeated LogPayload143 encode calls may come in any order; none has any effect.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload144 {
}

final class LogPayload144Encoder implements ObjectEncoder {
    static final LogPayload144Encoder INSTANCE = new LogPayload144Encoder();

    /**
     * The value is never cast, so arguments other than a LogPayload144 pass silently too.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload145 {
}

/**
 * Stateless encoder for LogPayload145; one shared INSTANCE serves every caller.
 */
final class LogPayload145Encoder implements ObjectEncoder {
    static final LogPayload145Encoder INSTANCE = new LogPayload145Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload146 {
}

final class LogPayload146Encoder implements ObjectEncoder {
    static final LogPayload146Encoder INSTANCE = new LogPayload146Encoder();

    /**
     * Encoding LogPayload146 reads neither value nor output and writes nothing.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload147 {
}

/**
 * No fields here, so concurrent encode calls for LogPayload147 share no state.
 */
final class LogPayload147Encoder implements ObjectEncoder {
    static final LogPayload147Encoder INSTANCE = new LogPayload147Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload148 {
}

final class LogPayload148Encoder implements ObjectEncoder {
    static final LogPayload148Encoder INSTANCE = new LogPayload148Encoder();

    /**
     * LogPayload148 encodes to nothing: encode returns at once and never throws.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload149 {
}

final class LogPayload149Encoder implements ObjectEncoder {
    static final LogPayload149Encoder INSTANCE = new LogPayload149Encoder();

    /**
     * A null value or output changes nothing for LogPayload149, since neither is read.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload150 {
}

final class LogPayload150Encoder implements ObjectEncoder {
    /**
     * LogPayload150Encoder.INSTANCE is built once at class initialization and, being final, never
     * replaced.
     */
    static final LogPayload150Encoder INSTANCE = new LogPayload150Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload151 {
}

final class LogPayload151Encoder implements ObjectEncoder {
    static final LogPayload151Encoder INSTANCE = new LogPayload151Encoder();

    /**
     * Repeated LogPayload151 encode calls may come in any order; none has any effect.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload152 {
}

final class LogPayload152Encoder implements ObjectEncoder {
    static final LogPayload152Encoder INSTANCE = new LogPayload152Encoder();

    /**
     * The value is never cast, so arguments other than a LogPayload152 pass silently too.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload153 {
}

/**
 * Stateless encoder for LogPayload153; one shared INSTANCE serves every caller.
 */
final class LogPayload153Encoder implements ObjectEncoder {
    static final LogPayload153Encoder INSTANCE = new LogPayload153Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload154 {
}

final class LogPayload154Encoder implements ObjectEncoder {
    static final LogPayload154Encoder INSTANCE = new LogPayload154Encoder();

    /**
     * Encoding LogPayload154 reads neither value nor output and writes nothing.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload155 {
}

/**
 * No fields here, so concurrent encode calls for LogPayload155 share no state.
 */
final class LogPayload155Encoder implements ObjectEncoder {
    static final LogPayload155Encoder INSTANCE = new LogPayload155Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload156 {
}

final class LogPayload156Encoder implements ObjectEncoder {
    static final LogPayload156Encoder INSTANCE = new LogPayload156Encoder();

    /**
     * LogPayload156 encodes to nothing: encode returns at once and never throws.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload157 {
}

final class LogPayload157Encoder implements ObjectEncoder {
    static final LogPayload157Encoder INSTANCE = new LogPayload157Encoder();

    /**
     * A null value or output changes nothing for LogPayload157, since neither is read.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload158 {
}

final class LogPayload158Encoder implements ObjectEncoder {
    /**
     * LogPayload158Encoder.INSTANCE is built once at class initialization and, being final, never
     * replaced.
     */
    static final LogPayload158Encoder INSTANCE = new LogPayload158Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload159 {
}

final class LogPayload159Encoder implements ObjectEncoder {
    static final LogPayload159Encoder INSTANCE = new LogPayload159Encoder();

    /**
     * Repeated LogPayload159 encode calls may come in any order; none has any effect.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload160 {
}

final class LogPayload160Encoder implements ObjectEncoder {
    static final LogPayload160Encoder INSTANCE = new LogPayload160Encoder();

    /**
     * The value is never cast, so arguments other than a LogPayload160 pass silently too.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload161 {
}

/**
 * Stateless encoder for LogPayload161; one shared INSTANCE serves every caller.
 */
final class LogPayload161Encoder implements ObjectEncoder {
    static final LogPayload161Encoder INSTANCE = new LogPayload161Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload162 {
}

final class LogPayload162Encoder implements ObjectEncoder {
    static final LogPayload162Encoder INSTANCE = new LogPayload162Encoder();

    /**
     * Encoding LogPayload162 reads neither value nor output and writes nothing.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload163 {
}

/**
 * No fields here, so concurrent encode calls for LogPayload163 share no state.
 */
final class LogPayload163Encoder implements ObjectEncoder {
    static final LogPayload163Encoder INSTANCE = new LogPayload163Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload164 {
}

final class LogPayload164Encoder implements ObjectEncoder {
    static final LogPayload164Encoder INSTANCE = new LogPayload164Encoder();

    /**
     * LogPayload164 encodes to nothing: encode returns at once and never throws.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload165 {
}

final class LogPayload165Encoder implements ObjectEncoder {
    static final LogPayload165Encoder INSTANCE = new LogPayload165Encoder();

    /**
     * A null value or output changes nothing for LogPayload165, since neither is read.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload166 {
}

final class LogPayload166Encoder implements ObjectEncoder {
    /**
     * LogPayload166Encoder.INSTANCE is built once at class initialization and, being final, never
     * replaced.
     */
    static final LogPayload166Encoder INSTANCE = new LogPayload166Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload167 {
}

final class LogPayload167Encoder implements ObjectEncoder {
    static final LogPayload167Encoder INSTANCE = new LogPayload167Encoder();

    /**
     * Repeated LogPayload167 encode calls may come in any order; none has any effect.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload168 {
}

final class LogPayload168Encoder implements ObjectEncoder {
    static final LogPayload168Encoder INSTANCE = new LogPayload168Encoder();

    /**
     * The value is never cast, so arguments other than a LogPayload168 pass silently too.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload169 {
}

/**
 * Stateless encoder for LogPayload169; one shared INSTANCE serves every caller.
 */
final class LogPayload169Encoder implements ObjectEncoder {
    static final LogPayload169Encoder INSTANCE = new LogPayload169Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload170 {
}

final class LogPayload170Encoder implements ObjectEncoder {
    static final LogPayload170Encoder INSTANCE = new LogPayload170Encoder();

    /**
     * Encoding LogPayload170 reads neither value nor output and writes nothing.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload171 {
}

/**
 * No fields here, so concurrent encode calls for LogPayload171 share no state.
 */
final class LogPayload171Encoder implements ObjectEncoder {
    static final LogPayload171Encoder INSTANCE = new LogPayload171Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload172 {
}

final class LogPayload172Encoder implements ObjectEncoder {
    static final LogPayload172Encoder INSTANCE = new LogPayload172Encoder();

    /**
     * LogPayload172 encodes to nothing: encode returns at once and never throws.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload173 {
}

final class LogPayload173Encoder implements ObjectEncoder {
    static final LogPayload173Encoder INSTANCE = new LogPayload173Encoder();

    /**
     * A null value or output changes nothing for LogPayload173, since neither is read.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload174 {
}

final class LogPayload174Encoder implements ObjectEncoder {
    /**
     * LogPayload174Encoder.INSTANCE is built once at class initialization and, being final, never
     * replaced.
     */
    static final LogPayload174Encoder INSTANCE = new LogPayload174Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload175 {
}

final class LogPayload175Encoder implements ObjectEncoder {
    static final LogPayload175Encoder INSTANCE = new LogPayload175Encoder();

    /**
     * Repeated LogPayload175 encode calls may come in any order; none has any effect.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload176 {
}

final class LogPayload176Encoder implements ObjectEncoder {
    static final LogPayload176Encoder INSTANCE = new LogPayload176Encoder();

    /**
     * The value is never cast, so arguments other than a LogPayload176 pass silently too.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload177 {
}

/**
 * Stateless encoder for LogPayload177; one shared INSTANCE serves every caller.
 */
final class LogPayload177Encoder implements ObjectEncoder {
    static final LogPayload177Encoder INSTANCE = new LogPayload177Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload178 {
}

final class LogPayload178Encoder implements ObjectEncoder {
    static final LogPayload178Encoder INSTANCE = new LogPayload178Encoder();

    /**
     * Encoding LogPayload178 reads neither value nor output and writes nothing.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload179 {
}

/**
 * No fields here, so concurrent encode calls for LogPayload179 share no state.
 */
final class LogPayload179Encoder implements ObjectEncoder {
    static final LogPayload179Encoder INSTANCE = new LogPayload179Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload180 {
}

final class LogPayload180Encoder implements ObjectEncoder {
    static final LogPayload180Encoder INSTANCE = new LogPayload180Encoder();

    /**
     * LogPayload180 encodes to nothing: encode returns at once and never throws.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload181 {
}

final class LogPayload181Encoder implements ObjectEncoder {
    static final LogPayload181Encoder INSTANCE = new LogPayload181Encoder();

    /**
     * A null value or output changes nothing for LogPayload181, since neither is read.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload182 {
}

final class LogPayload182Encoder implements ObjectEncoder {
    /**
     * LogPayload182Encoder.INSTANCE is built once at class initialization and, being final, never
     * replaced.
     */
    static final LogPayload182Encoder INSTANCE = new LogPayload182Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload183 {
}

final class LogPayload183Encoder implements ObjectEncoder {
    static final LogPayload183Encoder INSTANCE = new LogPayload183Encoder();

    /**
     * Repeated LogPayload183 encode calls may come in any order; none has any effect.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload184 {
}

final class LogPayload184Encoder implements ObjectEncoder {
    static final LogPayload184Encoder INSTANCE = new LogPayload184Encoder();

    /**
     * The value is never cast, so arguments other than a LogPayload184 pass silently too.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload185 {
}

/**
 * Stateless encoder for LogPayload185; one shared INSTANCE serves every caller.
 */
final class LogPayload185Encoder implements ObjectEncoder {
    static final LogPayload185Encoder INSTANCE = new LogPayload185Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload186 {
}

final class LogPayload186Encoder implements ObjectEncoder {
    static final LogPayload186Encoder INSTANCE = new LogPayload186Encoder();

    /**
     * Encoding LogPayload186 reads neither value nor output and writes nothing.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload187 {
}

/**
 * No fields here, so concurrent encode calls for LogPayload187 share no state.
 */
final class LogPayload187Encoder implements ObjectEncoder {
    static final LogPayload187Encoder INSTANCE = new LogPayload187Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload188 {
}

final class LogPayload188Encoder implements ObjectEncoder {
    static final LogPayload188Encoder INSTANCE = new LogPayload188Encoder();

    /**
     * LogPayload188 encodes to nothing: encode returns at once and never throws.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload189 {
}

final class LogPayload189Encoder implements ObjectEncoder {
    static final LogPayload189Encoder INSTANCE = new LogPayload189Encoder();

    /**
     * A null value or output changes nothing for LogPayload189, since neither is read.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload190 {
}

final class LogPayload190Encoder implements ObjectEncoder {
    /**
     * LogPayload190Encoder.INSTANCE is built once at class initialization and, being final, never
     * replaced.
     */
    static final LogPayload190Encoder INSTANCE = new LogPayload190Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload191 {
}

final class LogPayload191Encoder implements ObjectEncoder {
    static final LogPayload191Encoder INSTANCE = new LogPayload191Encoder();

    /**
     * Repeated LogPayload191 encode calls may come in any order; none has any effect.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload192 {
}

final class LogPayload192Encoder implements ObjectEncoder {
    static final LogPayload192Encoder INSTANCE = new LogPayload192Encoder();

    /**
     * The value is never cast, so arguments other than a LogPayload192 pass silently too.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload193 {
}

/**
 * Stateless encoder for LogPayload193; one shared INSTANCE serves every caller.
 */
final class LogPayload193Encoder implements ObjectEncoder {
    static final LogPayload193Encoder INSTANCE = new LogPayload193Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload194 {
}

final class LogPayload194Encoder implements ObjectEncoder {
    static final LogPayload194Encoder INSTANCE = new LogPayload194Encoder();

    /**
     * Encoding LogPayload194 reads neither value nor output and writes nothing.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload195 {
}

/**
 * No fields here, so concurrent encode calls for LogPayload195 share no state.
 */
final class LogPayload195Encoder implements ObjectEncoder {
    static final LogPayload195Encoder INSTANCE = new LogPayload195Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload196 {
}

final class LogPayload196Encoder implements ObjectEncoder {
    static final LogPayload196Encoder INSTANCE = new LogPayload196Encoder();

    /**
     * LogPayload196 encodes to nothing: encode returns at once and never throws.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload197 {
}

final class LogPayload197Encoder implements ObjectEncoder {
    static final LogPayload197Encoder INSTANCE = new LogPayload197Encoder();

    /**
     * A null value or output changes nothing for LogPayload197, since neither is read.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload198 {
}

final class LogPayload198Encoder implements ObjectEncoder {
    /**
     * LogPayload198Encoder.INSTANCE is built once at class initialization and, being final, never
     * replaced.
     */
    static final LogPayload198Encoder INSTANCE = new LogPayload198Encoder();

    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload199 {
}

final class LogPayload199Encoder implements ObjectEncoder {
    static final LogPayload199Encoder INSTANCE = new LogPayload199Encoder();

    /**
     * Repeated LogPayload199 encode calls may come in any order; none has any effect.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}

final class LogPayload200 {
}

final class LogPayload200Encoder implements ObjectEncoder {
    static final LogPayload200Encoder INSTANCE = new LogPayload200Encoder();

    /**
     * The value is never cast, so arguments other than a LogPayload200 pass silently too.
     */
    @Override
    public void encode(Object value, Object output) {
    }
}
