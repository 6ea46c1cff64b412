package com.cyterio.inspectionkit.composeUI.feed.viewmodel

import org.threeten.bp.format.DateTimeFormatter

/** The day format of the lead form's dates (target service date, outreach start), e.g. 2025-06-10. */
val leadCreateDateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
