/*
 * Reads the asiguratB4 totals of one insured and passes them to the parent DUKAsigurat: two counts
 * of at most two digits and three amounts of up to 15 digits, all optional. B4_1 is added to the
 * parent's _val_V57 on top of the B3 days. The other four replace fields that the parent's checks
 * compare.
 */
package valnedex.v0;

/**
* tip xs: complexType - tag: asiguratB4
*/
public class DUKAsiguratB4 extends DUKDataObjectRoot {

        /**
         * Each String keeps the raw attribute or null; its _f field keeps the parsed number, 0
         * when absent or out of range.
         */
        String  _B4_1 ;     //atribut
            long  _B4_1_f;
        String  _B4_2 ;     //atribut
            long  _B4_2_f;
        String  _B4_3 ;     //atribut
            long  _B4_3_f;
        String  _B4_4 ;     //atribut
            long  _B4_4_f;
        String  _B4_14 ;    //atribut
            long  _B4_14_f;

        public DUKAsiguratB4( ValneDex pValidator ,DUKDataObjectRoot pParent ) {
                super( pValidator, pParent ) ;
        }

        /**
         * Reads the insured's totals and hands them to the parent's S68, S69, S70, S75 and V57
         * checks, which compare them with the sums of the B1 rows.
         */
        public void checkTag(int pLevel) { //validare primara
             DUKAsigurat lParent = (DUKAsigurat)_parent ;

             startValidation(0);

             // B4_1 and B4_2 are bounded by LONG_2 (99) and the rest by LONG_15; any failure
             // leaves 0 in the _f field.
             _B4_1=_validator.nextAttributeInInterval(DUKConst.LONG_0 , DUKConst.LONG_2 ,"B4_1" , 0, 1, 0 ) ;
             _B4_1_f = _validator._integerValue ;
             _B4_2=_validator.nextAttributeInInterval(DUKConst.LONG_0 , DUKConst.LONG_2 ,"B4_2" , 0, 1, 0 ) ;
             _B4_2_f = _validator._integerValue ;
             _B4_3=_validator.nextAttributeInInterval(DUKConst.LONG_0 , DUKConst.LONG_15 ,"B4_3" , 0, 1, 0 ) ;
             _B4_3_f = _validator._integerValue ;
             _B4_4=_validator.nextAttributeInInterval(DUKConst.LONG_0 , DUKConst.LONG_15 ,"B4_4" , 0, 1, 0 ) ;
             _B4_4_f = _validator._integerValue ;
             _B4_14=_validator.nextAttributeInInterval(DUKConst.LONG_0 , DUKConst.LONG_15 ,"B4_14" , 0, 1, 0 ) ;
             _B4_14_f = _validator._integerValue ;

             // Added, not assigned: if B3 added 5 and B4_1="10", this raises _val_V57 by a further
             // 10, to 15 more than before both elements.
             lParent._val_V57 += _B4_1_f ;
             lParent._val_S68 = _B4_2_f ;
             lParent._val_S69 = _B4_3_f ;
             lParent._val_S70 = _B4_4_f ;
             lParent._val_S75 = _B4_14_f ;

             endValidation(0);
        }

        public void aggregation(int pLevel) {
        }

        /**
         * Resets the fields before each element, because the same object is reused for every
         * asiguratB4.
         */
        public void initialization() { //valorile NULL
            _B4_1=null ;
            _B4_1_f=0 ;
            _B4_2=null ;
            _B4_2_f=0 ;
            _B4_3=null ;
            _B4_3_f=0 ;
            _B4_4=null ;
            _B4_4_f=0 ;
            _B4_14=null ;
            _B4_14_f=0 ;
        }
}
