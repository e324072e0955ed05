/*
 * Turns a second count into a string of days, hours, minutes and seconds.
 */
package com.quaratia.vv.travel.util

object TimeFormatter {
    
    /**
     * 格式化秒数为 "Xd Xh Xm Xs" 格式，空值或非正数返回 "00:00:00"
     */
    fun formatDuration(totalSeconds: Long?): String {
        if (totalSeconds == null || totalSeconds <= 0) {
            return "00:00:00"
        }
        
        // 计算天数
        val days = totalSeconds / (24 * 3600)
        
        // 计算时分秒
        val hours = (totalSeconds % (24 * 3600)) / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60
        
        // For 90061 seconds, days = 1, 3661 remain in the day giving 1 hour, 61 % 3600 gives 1
        // minute, and 1 second is left, so "1d 1h 1m 1s"; fields are not zero-padded, unlike the
        // fallback.
        return "${days}d ${hours}h ${minutes}m ${seconds}s"
    }
}
