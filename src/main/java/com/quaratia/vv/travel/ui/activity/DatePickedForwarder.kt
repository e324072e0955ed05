/*
 * Adapts a lambda to the picker's OnDateSetListener, passing the dialog, year, month and day
 * unchanged, exactly as the picker reports them.
 */
package com.quaratia.vv.travel.ui.activity

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog

// 时间选择确认事件处理
internal class DatePickedForwarder(private val action: (DatePickerDialog?, Int, Int, Int) -> Unit) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        action(view, year, monthOfYear, dayOfMonth)
    }
}
