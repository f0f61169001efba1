/* Stand-in of the Baidu DuMix AR engine's statistics (nothing is reported anywhere). */
package com.baidu.ar.statistic;

public class StatisticApi {
    private static final PerformanceApi PERFORMANCE = new PerformanceApi();

    public static PerformanceApi getPerformanceApi() {
        return PERFORMANCE;
    }

    public static class PerformanceApi {
        public void recordAlgoTimeCost(String algo, String step, long millis, int extra) {
        }
    }
}
