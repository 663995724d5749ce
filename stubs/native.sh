# Stand-in for the native cocos2d-x engine and game that dajiangyou loads: empty shared objects, built for this machine.
mkdir -p "$1"
for l in cocos2d cocosdenshion game_logic game; do gcc -shared -x c /dev/null -o "$1/lib$l.so" || exit 1; done
