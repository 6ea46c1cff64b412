package com.cyterio.inspectionkit.timeline
