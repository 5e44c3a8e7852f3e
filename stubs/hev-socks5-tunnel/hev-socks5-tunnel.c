/*
 * Stand-in for the hev-socks5-tunnel native library that TProxyService loads, for the tests and
 * the README's start command; not the real tunnel and it moves no packets. TProxyStartService
 * reads the YAML it is given for the socks5 address and port and keeps them with the tunnel's
 * descriptor; TProxyStopService lets both go.
 */
#include <fcntl.h>
#include <jni.h>
#include <stdio.h>
#include <string.h>

static int tunnel_fd = -1;
static char socks_address[64];
static int socks_port;

JNIEXPORT void JNICALL
Java_com_belvetec_ang_service_TProxyService_TProxyStartService(JNIEnv *env, jclass cls, jstring config_path, jint fd)
{
    const char *path = (*env)->GetStringUTFChars(env, config_path, NULL);
    FILE *config = fopen(path, "r");
    char line[256], section[64] = "";
    socks_address[0] = '\0';
    socks_port = 0;
    while (config && fgets(line, sizeof line, config)) {
        if (line[0] != ' ') {
            sscanf(line, "%63[^:]", section);
        } else if (strcmp(section, "socks5") == 0) {
            sscanf(line, " address: %63s", socks_address);
            sscanf(line, " port: %d", &socks_port);
        }
    }
    if (config) fclose(config);
    if (socks_port <= 0 || fcntl(fd, F_GETFD) < 0) {
        fprintf(stderr, "hev-socks5-tunnel stand-in: bad config %s or tunnel fd %d\n", path, fd);
    } else {
        tunnel_fd = fd;
        fprintf(stderr, "hev-socks5-tunnel stand-in: tunnel fd %d to socks5 %s:%d\n", fd, socks_address, socks_port);
    }
    (*env)->ReleaseStringUTFChars(env, config_path, path);
}

JNIEXPORT void JNICALL
Java_com_belvetec_ang_service_TProxyService_TProxyStopService(JNIEnv *env, jclass cls)
{
    tunnel_fd = -1;
    socks_port = 0;
}
