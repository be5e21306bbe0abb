/*
 * Preset of TransportSettings whose constructor calls setOption(28, 1, false) and sets mode to 3.
 */
package PelsaBex;

class DefaultTransportSettings extends TransportSettings {

        public DefaultTransportSettings() {
                setOption(28, 1, false);
                mode = 3;
        }
}
