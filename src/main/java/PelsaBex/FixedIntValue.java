/*
 * IntValueSource that returns the integer passed to its constructor on every call and never
 * throws.
 */
package PelsaBex;

class FixedIntValue extends IntValueSource {

        public FixedIntValue(int i) {

                value = i;
        }

        @Override
        public int getIntValue() throws Exception {

                return value;
        }
        private int value = 0;

}
