#!/bin/sh
# Starts the desktop application on a workspace folder:
#   001_cptk/launch.sh WORKSPACE [application arguments]
# after `mvn -B package` (or verify). It first turns the build's output, target/cptk.jar (the
# plug-in) and target/bundles (the platform), into a runnable Equinox folder, target/runtime.
# Without a display: xvfb-run -a 001_cptk/launch.sh WORKSPACE
set -eu
HERE=$(cd "$(dirname "$0")" && pwd)
[ $# -ge 1 ] || { echo "usage: $0 WORKSPACE [arguments]" >&2; exit 2; }
WORKSPACE=$1; shift
B=$HERE/target/bundles; RT=$HERE/target/runtime; P=$RT/plugins
[ -f "$HERE/target/cptk.jar" ] && [ -d "$B" ] || { echo "build first: mvn -B package" >&2; exit 1; }

if [ ! -f "$RT/configuration/config.ini" ] || [ "$HERE/target/cptk.jar" -nt "$RT/configuration/config.ini" ]; then
  rm -rf "$RT"; mkdir -p "$P" "$RT/configuration"
  cp "$B"/*.jar "$HERE/target/cptk.jar" "$P/"
  T=$(mktemp -d)
  # a manifest header, its continuation lines joined
  header() { unzip -p "$1" META-INF/MANIFEST.MF | tr -d '\r' | awk '/^ /{l=l substr($0,2);next}{if(l!="")print l; l=$0}END{print l}' | sed -n "s/^$2: *//p"; }
  # manifest lines folded at 70 bytes
  fold_manifest() { awk '{s=$0; while (length(s)>70) {print substr(s,1,70); s=" " substr(s,71)} print s}'; }

  # Batik CSS and the jars it needs have no OSGi headers on Maven Central, but the platform's CSS
  # engine requires bundle org.apache.batik.css and package org.w3c.css.sac: wrap them in one.
  mkdir "$T/batik"
  for j in batik-css batik-util batik-constants batik-i18n batik-shared-resources xml-apis-ext xmlgraphics-commons; do
    f=$(ls "$P"/$j-[0-9]*.jar)
    (cd "$T/batik" && unzip -qo "$f" -x META-INF/MANIFEST.MF && rm -f META-INF/*.SF META-INF/*.RSA META-INF/*.DSA)
    rm "$f"
  done
  V=$(ls "$B"/batik-css-*.jar | sed 's/.*batik-css-//; s/\.jar$//').0
  { echo "Manifest-Version: 1.0"; echo "Bundle-ManifestVersion: 2"; echo "Bundle-SymbolicName: org.apache.batik.css"
    echo "Bundle-Version: $V"; echo "DynamicImport-Package: *"
    printf 'Export-Package: '
    (cd "$T/batik" && find . -name '*.class' | sed 's|^\./||; s|/[^/]*$||' | sort -u | tr / .) |
      awk -v v="$V" '{printf "%s%s;version=\"%s\"", (NR>1?",":""), $0, ($0 ~ /^org\.w3c\.css\.sac/) ? "1.3.0" : v} END{print ""}'
  } | fold_manifest > "$T/batik.mf"
  (cd "$T/batik" && jar --create --file "$P/org.apache.batik.css-$V.jar" --manifest "$T/batik.mf" .)

  # commons-jxpath imports servlet, beanutils and jdom, which nothing here needs: make them optional.
  f=$(ls "$P"/commons-jxpath-*.jar); mkdir "$T/jxpath"; (cd "$T/jxpath" && unzip -qo "$f")
  tr -d '\r' < "$T/jxpath/META-INF/MANIFEST.MF" | awk '/^ /{l=l substr($0,2);next}{if(l!="")print l; l=$0}END{print l}' |
    sed -E '/^Import-Package:/{s/(javax\.servlet[a-z.]*|org\.apache\.commons\.beanutils|org\.jdom[a-z.]*)(,|$)/\1;resolution:=optional\2/g}' |
    grep -v '^$' | fold_manifest > "$T/jxpath.mf"
  rm "$T/jxpath/META-INF/MANIFEST.MF" "$f"
  (cd "$T/jxpath" && jar --create --file "$f" --manifest "$T/jxpath.mf" .)
  rm -rf "$T"

  FRAMEWORK=$(cd "$P" && ls org.eclipse.osgi-[0-9]*.jar)
  BUNDLES=""
  for j in "$P"/*.jar; do
    case $(basename "$j") in org.eclipse.osgi-[0-9]*|org.eclipse.equinox.launcher-*) continue ;; esac
    name=$(header "$j" Bundle-SymbolicName | sed 's/;.*//; s/ //g')
    [ -n "$name" ] || continue
    case $name in
      org.apache.felix.scr|org.eclipse.equinox.common|org.eclipse.equinox.event) start="@2:start" ;;
      org.eclipse.core.runtime) start="@start" ;;
      *) start="" ;;
    esac
    BUNDLES="$BUNDLES,reference:file:$(basename "$j")$start"
  done
  cat > "$RT/configuration/config.ini" <<INI
osgi.framework=file:plugins/$FRAMEWORK
osgi.bundles=${BUNDLES#,}
osgi.bundles.defaultStartLevel=4
eclipse.application=com.beldavia.cptk.application
osgi.configuration.cascaded=false
INI
fi

exec java ${JAVA_OPTS:-} -jar "$(ls "$P"/org.eclipse.equinox.launcher-*.jar)" -configuration "$RT/configuration" -data "$WORKSPACE" -consoleLog "$@"
