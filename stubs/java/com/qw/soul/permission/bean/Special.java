// Stand-in for SoulPermission's Special (com.qw.soul.permission.bean): permissions granted on a
// settings screen rather than by the runtime prompt.
package com.qw.soul.permission.bean;

public enum Special {
    UNKNOWN_APP_SOURCES
}
