// Stand-in for the conferencing SDK's conference code record (ACConfCode). The app names it only in observer
// signatures and uses none of its members.
package com.lemeeting.conf.defines;

public class ACConfCode {
}
