// Stand-in for the unserved platform type com.neeve.util.UtlUnit: parses durations such as "9.5h", "30m", "10s", "250ms".
package com.neeve.util;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UtlUnit
{
    private static final Pattern DURATION = Pattern.compile("\\s*(\\d+(?:\\.\\d+)?)\\s*(ns|us|ms|s|m|h|d)?\\s*");

    private UtlUnit()
    {
    }

    /**
     * The duration in the target unit (truncated). A number without a unit is in the default unit; with no default
     * unit, or any other text, it throws IllegalArgumentException.
     */
    public static long parseDuration(String text, TimeUnit defaultUnit, TimeUnit target)
    {
        Matcher m = text == null ? null : DURATION.matcher(text);
        if (m == null || !m.matches() || (m.group(2) == null && defaultUnit == null))
        {
            throw new IllegalArgumentException("invalid duration '" + text + "' (expected a number and a unit: ns, us, ms, s, m, h or d)");
        }
        long unitNanos = m.group(2) == null ? defaultUnit.toNanos(1) : switch (m.group(2))
        {
            case "ns" -> 1L;
            case "us" -> 1_000L;
            case "ms" -> 1_000_000L;
            case "s" -> 1_000_000_000L;
            case "m" -> 60_000_000_000L;
            case "h" -> 3_600_000_000_000L;
            default -> 86_400_000_000_000L;
        };
        BigDecimal nanos = new BigDecimal(m.group(1)).multiply(BigDecimal.valueOf(unitNanos));
        return nanos.divideToIntegralValue(BigDecimal.valueOf(target.toNanos(1))).longValueExact();
    }
}
