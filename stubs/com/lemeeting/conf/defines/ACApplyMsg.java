// Stand-in for the conferencing SDK's apply message record (ACApplyMsg). The app names it only in observer
// signatures and uses none of its members.
package com.lemeeting.conf.defines;

public class ACApplyMsg {
}
