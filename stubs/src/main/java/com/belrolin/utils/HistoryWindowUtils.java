// Stand-in for the unserved library type com.belrolin.utils.HistoryWindowUtils: reads a window policy per
// schema from the settings belrolin.history.window.<dataset, lower case>.<schema>.lookbackDays and .maxDays,
// and refuses (IllegalArgumentException) a request outside its schema's policy. A schema with no policy
// refuses nothing.
package com.belrolin.utils;

import com.neeve.config.Config;
import com.neeve.trace.Tracer;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.Map;

public final class HistoryWindowUtils
{
    public static final String[] SCHEMAS = {"ohlc-1s", "ohlc-1m", "ohlc-1h", "ohlc-1d", "quotes", "trades"};
    private static final ZoneId ET_ZONE = ZoneId.of("America/New_York");

    private HistoryWindowUtils()
    {
    }

    public static Map<String, HistoryWindowPolicy> parseWindowPolicies(String dataset, Tracer tracer)
    {
        Map<String, HistoryWindowPolicy> policies = new HashMap<>();
        for (String schema : SCHEMAS)
        {
            String prefix = "belrolin.history.window." + dataset.toLowerCase() + "." + schema + ".";
            int lookbackDays = Config.getValue(prefix + "lookbackDays", -1);
            int maxDays = Config.getValue(prefix + "maxDays", -1);
            if (lookbackDays >= 0 || maxDays >= 0)
            {
                policies.put(schema, new HistoryWindowPolicy(lookbackDays, maxDays));
                tracer.log("history window policy " + schema + "=" + policies.get(schema), Tracer.Level.CONFIG);
            }
        }
        return policies;
    }

    public static void validateWindowPolicy(Map<String, HistoryWindowPolicy> policies, String schema, long startTs, int numDays)
    {
        validateWindowPolicy(policies, schema, Instant.ofEpochMilli(startTs).atZone(ET_ZONE).toLocalDate(), numDays);
    }

    /** Refuses a window of numDays days (0: the date alone) starting at date that its schema's policy does not allow. */
    public static void validateWindowPolicy(Map<String, HistoryWindowPolicy> policies, String schema, LocalDate date, int numDays)
    {
        HistoryWindowPolicy policy = policies == null ? null : policies.get(schema);
        if (policy == null)
        {
            return;
        }
        if (policy.getMaxDays() >= 0 && numDays > policy.getMaxDays())
        {
            throw new IllegalArgumentException("'" + schema + "' requests may cover at most " + policy.getMaxDays() + " days (asked for " + numDays + ")");
        }
        LocalDate earliest = LocalDate.now(ET_ZONE).minusDays(policy.getLookbackDays());
        if (policy.getLookbackDays() >= 0 && date.isBefore(earliest))
        {
            throw new IllegalArgumentException("'" + schema + "' history starts at " + earliest + " (asked for " + date + ")");
        }
    }
}
