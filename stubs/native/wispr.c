/*
 * Stand-in for libwispr, the NewBridge WISPr roaming library that
 * com.zennora.newbridgenet.wispr.impl.WISPrInterface loads (System.loadLibrary("wispr")).
 * The real library logs in to roaming hotspots with its licence and rule files; it is not
 * rebuilt. This one lets the class load and never passes the licence check: Initialize always
 * refuses, so RoamingsImpl stays uninitialized and calls no other native method.
 * Only the calls RoamingsImpl can reach that way: Initialize, and Release (from finalize).
 * Built by the pom (gcc) into target/native, which the tests' java.library.path names.
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_zennora_newbridgenet_wispr_impl_WISPrInterface_Initialize(JNIEnv *env, jobject self)
{
	return -1;
}

JNIEXPORT jint JNICALL Java_com_zennora_newbridgenet_wispr_impl_WISPrInterface_Release(JNIEnv *env, jobject self)
{
	return 0;
}
