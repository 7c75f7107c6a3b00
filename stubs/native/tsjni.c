/* Stand-in for libtsjni.so, the trading module's native library, which can't be had here.
   NineGridLoader loads it with System.load before the module starts; the work the native code
   did is done by the Java stand-in stubs/norvevia/tradeProxy.java, so the library only has to
   load. The build compiles it with the machine's gcc and places it where the code loads it. */
int JNI_OnLoad(void *vm, void *reserved) {
	(void) vm;
	(void) reserved;
	return 0x00010006; /* JNI_VERSION_1_6 */
}
