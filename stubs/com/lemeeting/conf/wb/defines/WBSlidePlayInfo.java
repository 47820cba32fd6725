// Stand-in for the conferencing SDK's whiteboard slide play info (WBSlidePlayInfo). The app only passes it on and
// uses none of its members.
package com.lemeeting.conf.wb.defines;

public class WBSlidePlayInfo {
}
