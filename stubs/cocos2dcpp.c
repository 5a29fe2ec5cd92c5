/*
 * Stand-in for the game's native cocos2d-x library, libcocos2dcpp (the engine is not rebuilt).
 * It implements the native methods the Java side declares: each prints a line and counts its
 * calls in the system property "cocos2dcpp.<method>", which Java can read.
 */
#include <jni.h>
#include <stdio.h>

static void count(JNIEnv *env, const char *property, int *calls) {
    char value[16];
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID setProperty = (*env)->GetStaticMethodID(env, system, "setProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    snprintf(value, sizeof value, "%d", ++*calls);
    printf("cocos2dcpp: %s %s\n", property, value);
    fflush(stdout);
    (*env)->CallStaticObjectMethod(env, system, setProperty,
            (*env)->NewStringUTF(env, property), (*env)->NewStringUTF(env, value));
}

/* The game goes on once a full-screen ad has finished. */
JNIEXPORT void JNICALL Java_bubble_clash_nortarix_BubbleShooterOriginal_callBackAdFinished(JNIEnv *env, jclass cls) {
    static int calls;
    count(env, "cocos2dcpp.callBackAdFinished", &calls);
}

/* A screen has opened over the game: the game pauses. */
JNIEXPORT void JNICALL Java_com_nortarix_crosspromotion_CrossPromotion_nativeOpened(JNIEnv *env, jclass cls) {
    static int calls;
    count(env, "cocos2dcpp.nativeOpened", &calls);
}
