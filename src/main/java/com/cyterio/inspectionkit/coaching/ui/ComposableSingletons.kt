package com.cyterio.inspectionkit.coaching.ui
