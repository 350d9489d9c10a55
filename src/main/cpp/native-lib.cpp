#include <jni.h>
#include <cstdlib>

// The registration address comes from the setting URL_REGISTER; no address is written here.
extern "C" JNIEXPORT jstring JNICALL
Java_com_garnorio_shooter_Activity_RegistrationActivity_UrlRegister(JNIEnv *env, jobject /* this */) {
    const char *url = std::getenv("URL_REGISTER");
    return env->NewStringUTF(url != nullptr ? url : "");
}
